/*
 * Describes how a purchase is paid, using a type string plus subscribe and paid flags. Gson maps
 * these to the "type", "subscribe" and "paid" keys, and the class offers plain getters, setters
 * and a toString.
 */
package ru.lorrevio.client.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PurchaseMethod {

    /**
     * Values meant for mType. A new instance starts as TYPE_UNKNOWN until setType or a "type" key
     * read by Gson replaces it.
     */
    public static final String TYPE_UNKNOWN = "undefined";
    public static final String TYPE_SMS = "sms";
    public static final String TYPE_ACCOUNT = "account";

    /**
     * A source-only marker placed on type strings; it is dropped at compile time and by itself
     * restricts no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /** Subscribe flag.*/
    @SerializedName("subscribe")
    private boolean mSubscribe;

    /** Paid flag.*/
    @SerializedName("paid")
    private boolean mIsPaid;

    @SerializedName("type")
    @Type
    private String mType = TYPE_UNKNOWN;

    public PurchaseMethod() {

    }

    @Type
    public String getType() {
        return mType;
    }

    public boolean isPaid() {
        return mIsPaid;
    }

    public boolean isSubscribe() {
        return mSubscribe;
    }

    public void setPaid(boolean isPaid) {
        mIsPaid = isPaid;
    }

    public void setSubscribe(boolean subscribe) {
        mSubscribe = subscribe;
    }

    public void setType(@Type String type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "PurchaseMethod{" +
                "mType='" + mType + '\'' +
                ", mSubscribe=" + mSubscribe +
                ", mIsPaid=" + mIsPaid +
                '}';
    }
}
