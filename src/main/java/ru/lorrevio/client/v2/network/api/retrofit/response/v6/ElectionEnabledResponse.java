/*
 * Gson-parsed pair of flags for the election feature, one for whether it is enabled and one for
 * allowedForGeo, served through IElectionEnabled; a missing key leaves its flag false.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IElectionEnabled;

public class ElectionEnabledResponse extends RetrofitResponseApi6 implements IElectionEnabled {

    @SerializedName("enabled")
    private boolean mEnabled;

    @SerializedName("allowedForGeo")
    private boolean mAllowedForGeo;

    @Override
    public boolean isAllowedForGeo() {
        return mAllowedForGeo;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }
}
