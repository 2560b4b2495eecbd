/*
 * A read-only pair of message and type, filled by Gson from the "message" and "type" keys; there
 * are no setters, so both stay null unless the JSON supplies them.
 */
package ru.lorrevio.client.model.purchase;

import com.google.gson.annotations.SerializedName;

public class PurchaseNotice {

    @SerializedName("message")
    private String mMessage;

    @SerializedName("type")
    private String mType;

    public String getMessage() {
        return mMessage;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "Notice{" +
                "mType='" + mType + '\'' +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
