/*
 * Describes a payment form from the reply: a type string, a Params block with url, origin, phone
 * and content width, and a SubscriptionParams block with two subscription flags. The nested
 * classes are static so they can be created without a PaymentForm instance, and each getter
 * returns the parsed value unchanged.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

public class PaymentForm extends RetrofitResponseApi6 {

    @SerializedName("type")
    private String mType;

    @SerializedName("params")
    private Params mParams;

    @SerializedName("subscriptionParams")
    private SubscriptionParams mSubscriptionParams;

    public PaymentForm() {}

    public Params getParams() {
        return mParams;
    }

    public SubscriptionParams getSubscriptionParams() {
        return mSubscriptionParams;
    }

    public String getType() {
        return mType;
    }

    /**
     * Absent keys leave the strings null and contentWidth 0.
     */
    public static class Params {
        @SerializedName("url")
        private String mUrl;

        @SerializedName("origin")
        private String mOrigin;

        @SerializedName("phone")
        private String mPhone;

        @SerializedName("contentWidth")
        private int mContentWidth;

        public int getContentWidth() {
            return mContentWidth;
        }

        public String getOrigin() {
            return mOrigin;
        }

        public String getPhone() {
            return mPhone;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    /**
     * Both flags default to false when their keys are missing.
     */
    public static class SubscriptionParams {
        @SerializedName("canBeSubscribed")
        private boolean mCanBeSubscribed;

        @SerializedName("hasSubscription")
        private boolean mHasSubscription;

        public boolean canBeSubscribed() {
            return mCanBeSubscribed;
        }

        public boolean hasSubscription() {
            return mHasSubscription;
        }
    }
}
