package ru.lorrevio.client.v2.domain.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers use case results on the main (UI) thread.
 */
public class UIThread implements PostExecuteScheduler {

    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
