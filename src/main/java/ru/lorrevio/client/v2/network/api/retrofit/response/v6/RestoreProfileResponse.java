/*
 * Gson reads the "deleted" flag from an API 6 body that answers a restore; an absent key leaves it
 * false.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IRestoreProfileResponse;

/**
 * Result of restoring a deleted profile.
 */
public class RestoreProfileResponse extends RetrofitResponseApi6 implements IRestoreProfileResponse {

    @SerializedName("deleted")
    private boolean mDeleted;

    @Override
    public boolean isDeleted() {
        return mDeleted;
    }
}
