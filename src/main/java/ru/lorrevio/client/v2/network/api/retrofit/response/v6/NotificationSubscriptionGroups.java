/*
 * Parses notification subscriptions split into an email group and a push group, each a list of
 * NotificationSubscription, and returns the lists exactly as parsed. A group whose key is missing
 * comes back null, not empty.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscriptionGroups;

public class NotificationSubscriptionGroups extends RetrofitResponseApi6 implements INotificationSubscriptionGroups {

    @SerializedName("emailGroups")
    private List<NotificationSubscription> mEmailGroup;

    @SerializedName("pushGroups")
    private List<NotificationSubscription> mPushGroup;

    public NotificationSubscriptionGroups() {
    }

    @Override
    public List<NotificationSubscription> getEmailGroup() {
        return mEmailGroup;
    }

    @Override
    public List<NotificationSubscription> getPushGroup() {
        return mPushGroup;
    }
}
