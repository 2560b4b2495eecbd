package ru.lorrevio.client.v2.network.api.error.resolve;

/**
 * Told how the resolving of an API error ended.
 */
public interface ResolveErrorCallback {

    void onResolved();

    void onResolveFailed();
}
