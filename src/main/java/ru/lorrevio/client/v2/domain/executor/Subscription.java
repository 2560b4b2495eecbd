package ru.lorrevio.client.v2.domain.executor;

/**
 * Handle of a started use case. After unsubscribe the result is no longer delivered.
 */
public class Subscription {

    protected volatile boolean mUnsubscribed;

    public void unsubscribe() {
        mUnsubscribed = true;
    }

    public boolean isUnsubscribed() {
        return mUnsubscribed;
    }
}
