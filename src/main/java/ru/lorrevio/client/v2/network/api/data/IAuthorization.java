package ru.lorrevio.client.v2.network.api.data;

/**
 * A response that hands out the secret for the next logins.
 */
public interface IAuthorization {

    String getAuthSecret();
}
