package ru.lorrevio.client.model.purchase;

import com.google.gson.annotations.SerializedName;

/**
 * The server's token for a coming Google Play purchase; the purchase carries it so the server can
 * match the two.
 */
public class PurchaseToken {

    @SerializedName("token")
    private String mToken;

    public String getToken() {
        return mToken;
    }
}
