package ru.lorrevio.client.v2.network.api.data;

/**
 * API data that also carries the place code of the screen it was requested for.
 */
public interface IApiDataEx extends IApiData {

    int getPlaceCode();
}
