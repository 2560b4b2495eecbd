/*
 * API 5 response read by Gson from the anketa key, and getProfile exposes it as the concrete
 * Profile type, or null when the key is absent.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.v2.network.api.data.holder.IProfileHolder;

/**
 * A profile.
 */
public class ProfileResponse extends RetrofitResponseApi5 implements IProfileHolder {

    @SerializedName("anketa")
    private Profile mProfile;

    @Override
    public Profile getProfile() {
        return mProfile;
    }
}
