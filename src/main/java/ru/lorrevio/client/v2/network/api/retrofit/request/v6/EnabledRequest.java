/*
 * API 6 body that Gson serializes as one boolean under the key enabled, unlike EnableRequest,
 * which uses enable.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

/**
 * Switches a setting on or off.
 */
public class EnabledRequest extends RetrofitRequestApi6 {
    @SerializedName("enabled")
    private boolean mEnabled;

    public EnabledRequest(boolean enabled) {
        mEnabled = enabled;
    }
}
