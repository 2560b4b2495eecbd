package ru.lorrevio.client.api.retrofit;

/**
 * A callback that can be told to ignore the results still to come.
 */
public interface CancelCallback {
    void cancel();

    boolean isCanceled();
}
