/*
 * API 6 response read by Gson from the recipient and previewText keys. It implements no data
 * interface, so its getters are reached only through this class.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v6.HoroscopeRecipient;

/**
 * Promo of a personal horoscope for a recipient.
 */
public class HoroscopePersonalPromoResponse extends RetrofitResponseApi6 {

    @SerializedName("recipient")
    private HoroscopeRecipient mRecipient;

    /**
     * Null when the server sends no previewText.
     */
    @SerializedName("previewText")
    private String mPreviewText;

    public HoroscopeRecipient getRecipient() {
        return mRecipient;
    }

    public String getPreviewText() {
        return mPreviewText;
    }
}
