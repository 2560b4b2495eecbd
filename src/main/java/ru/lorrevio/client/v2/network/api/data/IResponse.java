package ru.lorrevio.client.v2.network.api.data;

/**
 * Any parsed API response.
 */
public interface IResponse {
}
