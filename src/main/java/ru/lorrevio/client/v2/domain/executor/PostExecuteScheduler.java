package ru.lorrevio.client.v2.domain.executor;

/**
 * Thread on which a use case delivers its result to the callback.
 */
public interface PostExecuteScheduler {
    void post(Runnable runnable);
}
