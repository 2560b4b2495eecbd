package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

/**
 * Hides or shows a detail of the profile.
 */
public class HiddenRequest extends RetrofitRequestApi6 {
    @SerializedName("hidden")
    private boolean mHidden;

    public HiddenRequest(boolean hidden) {
        mHidden = hidden;
    }
}
