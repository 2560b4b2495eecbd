/*
 * Request body carrying a single boolean, serialized by Gson under the "enabled" key; the value is
 * fixed at construction because there is no setter.
 */
package ru.lorrevio.client.model.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.MambaRequest;

public class EnabledFlagRequest extends MambaRequest {

    @SerializedName("enabled")
    private boolean mIsEnabled;

    public EnabledFlagRequest(boolean isEnabled) {
        mIsEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }
}
