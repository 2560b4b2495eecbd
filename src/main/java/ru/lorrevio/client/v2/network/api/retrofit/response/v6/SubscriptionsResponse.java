/*
 * Gson response wrapper that exposes a nested "subscriptions" object through ISubscriptionsList,
 * delegating each query to it and treating an absent object as having no subscriptions.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.v2.network.api.data.ISubscriptionService;
import ru.lorrevio.client.v2.network.api.data.ISubscriptionsList;

public class SubscriptionsResponse extends RetrofitResponseApi6 implements ISubscriptionsList {

    @SerializedName("subscriptions")
    @Nullable
    private SubscriptionsList mSubscriptionsList;

    @Override
    @Nullable
    public List<? extends ISubscriptionService> getVipSubscriptions() {
        // When the server omits "subscriptions", callers get null rather than an empty list, so
        // they must null-check the result.
        if (mSubscriptionsList == null) {
            return null;
        }
        return mSubscriptionsList.getVipSubscriptions();
    }

    @Override
    public boolean haveCancellableSubscription() {
        return mSubscriptionsList != null && mSubscriptionsList.haveCancellableSubscription();
    }
}
