/*
 * Gson reads the "vip" list of subscriptions and the "haveCancellableSubscription" flag. Unlike
 * the other responses here, this class does not extend RetrofitResponseApi6, so it carries no
 * error code or message of its own.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.v2.network.api.data.ISubscriptionService;

/**
 * Subscriptions of the user.
 */
public class SubscriptionsList {

    @SerializedName("vip")
    private List<Subscription> mVipSubscriptions;

    @SerializedName("haveCancellableSubscription")
    private boolean mHaveCancellableSubscription;

    public List<Subscription> getVipSubscriptions() {
        return mVipSubscriptions;
    }

    public boolean haveCancellableSubscription() {
        return mHaveCancellableSubscription;
    }

    /**
     * One VIP subscription.
     */
    public static class Subscription implements ISubscriptionService {
    }
}
