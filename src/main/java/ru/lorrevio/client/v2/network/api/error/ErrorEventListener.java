package ru.lorrevio.client.v2.network.api.error;

/**
 * Receives the errors of API calls.
 */
public interface ErrorEventListener {

    void onError(ApiError error);
}
