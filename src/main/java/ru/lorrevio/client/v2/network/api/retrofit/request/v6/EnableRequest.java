package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

/**
 * Switches the detection of the location on or off.
 */
public class EnableRequest extends RetrofitRequestApi6 {
    @SerializedName("enable")
    private boolean mEnable;

    public EnableRequest(boolean enable) {
        mEnable = enable;
    }
}
