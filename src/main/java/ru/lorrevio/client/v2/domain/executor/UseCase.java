package ru.lorrevio.client.v2.domain.executor;

/**
 * A unit of work: doAction runs on the thread executor, and its result or error is handed to the
 * post-execute callback on the post-execute scheduler. doAction may also be called directly, in
 * which case it runs on the calling thread.
 *
 * @param <Result> result of doAction
 */
public abstract class UseCase<Result> {

    public interface OnPostExecuteCallback<Result> {
        void onFinish(Result result);

        void onError(Throwable e);
    }

    protected ThreadExecutor mThreadExecutor;
    protected PostExecuteScheduler mPostExecuteScheduler;
    protected OnPostExecuteCallback<Result> mPostExecuteCallback;

    public UseCase() {
    }

    public UseCase(ThreadExecutor threadExecutor, PostExecuteScheduler postExecuteScheduler) {
        mThreadExecutor = threadExecutor;
        mPostExecuteScheduler = postExecuteScheduler;
    }

    public abstract Result doAction();

    public String getTag() { return getClass().getSimpleName(); }

    public void setPostExecuteCallback(OnPostExecuteCallback<Result> callback) {
        mPostExecuteCallback = callback;
    }

    /**
     * Starts doAction in background.
     *
     * @return subscription; once unsubscribed, the callback is not called
     */
    public Subscription execute() {
        final Subscription subscription = new Subscription();
        final OnPostExecuteCallback<Result> callback = mPostExecuteCallback;
        mThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Result result = doAction();
                    mPostExecuteScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && !subscription.isUnsubscribed()) {
                                callback.onFinish(result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mPostExecuteScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && !subscription.isUnsubscribed()) {
                                callback.onError(e);
                            }
                        }
                    });
                }
            }
        });
        return subscription;
    }
}
