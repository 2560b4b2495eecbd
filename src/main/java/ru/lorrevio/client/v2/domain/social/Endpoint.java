/*
 * Abstract base for endpoints: each instance gets its own executor, scheduler and subscription
 * list, which subclasses use to run their work and later release through unsubscribe.
 */
package ru.lorrevio.client.v2.domain.social;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.v2.domain.executor.PostExecuteScheduler;
import ru.lorrevio.client.v2.domain.executor.Subscription;
import ru.lorrevio.client.v2.domain.executor.ThreadExecutor;
import ru.lorrevio.client.v2.domain.executor.UIThread;
import ru.lorrevio.client.v2.domain.executor.UseCaseExecutor;

public abstract class Endpoint {

    /**
     * Callback with three outcomes; nothing in this class calls it, so each subclass decides when
     * each method fires.
     */
    public interface EndpointReadyCallback {
        void onReady();

        void onInterrupt();

        void onError();
    }

    // Executes all work in background.
    protected ThreadExecutor mThreadExecutor = new UseCaseExecutor();
    // Calls all callbacks in UI thread.
    protected PostExecuteScheduler mPostExecuteScheduler = new UIThread();
    // Contains all endpoint subscriptions:
    protected List<Subscription> mSubscriptions = new ArrayList<Subscription>();

    /**
     * Unsubscribe from all:
     */
    public abstract void unsubscribe();
}
