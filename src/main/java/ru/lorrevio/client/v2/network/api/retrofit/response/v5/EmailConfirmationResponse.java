/*
 * Parsed email confirmation reply exposing the confirmation status enum and a tip string as
 * received, each null when its key is missing.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.EmailConfirmationStatus;
import ru.lorrevio.client.v2.network.api.data.IEmailConfirmation;

public class EmailConfirmationResponse extends RetrofitResponseApi5 implements IEmailConfirmation {

    @SerializedName("status")
    private EmailConfirmationStatus mStatus;

    @SerializedName("tip")
    private String mTip;

    @Override
    public String getTip() {
        return mTip;
    }

    @Override
    public EmailConfirmationStatus getStatus() {
        return mStatus;
    }
}
