/*
 * Carries a single boolean flag, serialized under the key enabled, alongside the inherited base
 * request fields.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import com.google.gson.annotations.SerializedName;

public class EnabledFlagRequest extends RetrofitRequestApi5{
    @SerializedName("enabled")
    private boolean mIsEnabled;

    public EnabledFlagRequest(boolean isEnabled) {
        this.mIsEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }
}
