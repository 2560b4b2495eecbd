/*
 * Wraps one enabled flag, either parsed from JSON or set through the boolean constructor when a
 * reply is built in code; a missing key reads as false.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IFlagState;

public class EnabledFlagResponse extends RetrofitResponseApi5 implements IFlagState {

    @SerializedName("enabled")
    private boolean mIsEnabled;

    public EnabledFlagResponse() {}

    public EnabledFlagResponse(boolean enabled) {
        mIsEnabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }
}
