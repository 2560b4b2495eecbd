/*
 * Runs submitted Runnables on a ThreadPoolExecutor whose threads come from JobThreadFactory and
 * get numbered names. The pool keeps three core threads and holds further tasks in an unbounded
 * LinkedBlockingQueue. execute checks its argument and then hands the task to the pool.
 */
package ru.lorrevio.client.v2.domain.executor;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadExecutor implements IThreadExecutor {
    protected final ThreadPoolExecutor mThreadPoolExecutor;
    protected final ThreadFactory mThreadFactory;
    protected final BlockingQueue<Runnable> mWorkQueue;
    protected static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    protected static final int KEEP_ALIVE_TIME = 10;
    protected static final int INITIAL_POOL_SIZE = 3;
    protected static final int MAX_POOL_SIZE = Integer.MAX_VALUE;

    public ThreadExecutor() {
        mWorkQueue = new LinkedBlockingQueue<>();
        mThreadFactory = new JobThreadFactory();
        mThreadPoolExecutor = new ThreadPoolExecutor(
                INITIAL_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                mWorkQueue,
                mThreadFactory);
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        // The @NonNull annotation is not enforced at run time, so a null is rejected here with
        // IllegalArgumentException before it reaches the pool.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        mThreadPoolExecutor.execute(runnable);
    }

    /**
     * Factory class that is used by the executor in order to create new Threads.
     */
    public static class JobThreadFactory implements ThreadFactory {
        /**
         * Counts the threads this factory has made; the post-increment gives the first thread the
         * suffix 0, the next one 1, and so on.
         */
        public int threadCounter = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "mamba_thread_" + threadCounter++);
        }
    }
}
