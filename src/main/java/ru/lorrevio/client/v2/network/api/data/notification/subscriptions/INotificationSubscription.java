package ru.lorrevio.client.v2.network.api.data.notification.subscriptions;

/**
 * A kind of notifications the user can subscribe to.
 */
public interface INotificationSubscription {

    long getId();
    String getName();
    String getDescription();
    boolean isSubscribed();
    void setSubscribed(boolean subscribed);
}
