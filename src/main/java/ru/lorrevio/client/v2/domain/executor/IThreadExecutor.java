package ru.lorrevio.client.v2.domain.executor;

/**
 * Runs jobs off the calling thread.
 */
public interface IThreadExecutor {
    void execute(Runnable runnable);
}
