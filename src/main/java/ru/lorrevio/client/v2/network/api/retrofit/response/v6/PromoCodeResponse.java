/*
 * Gson fills the coin count from the "coins" key of an API 6 body, and the base class carries any
 * error code and message.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IPromoCode;

/**
 * Coins given for a promo code.
 */
public class PromoCodeResponse extends RetrofitResponseApi6 implements IPromoCode {

    @SerializedName("coins")
    private int mCoins;

    @Override
    public int getCoins() {
        return mCoins;
    }
}
