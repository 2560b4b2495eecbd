/*
 * Notification subscriptions split into two lists, one for email and one for push, both of
 * NotificationSubscription.
 */
package ru.lorrevio.client.v2.network.api.data.notification.subscriptions;

import java.util.List;

import ru.lorrevio.client.v2.network.api.retrofit.response.v6.NotificationSubscription;

public interface INotificationSubscriptionGroups {

    List<NotificationSubscription> getEmailGroup();

    List<NotificationSubscription> getPushGroup();


}
