/*
 * API 6 response with one boolean, required, read by Gson, and a missing key leaves it false, so
 * isRequired then reports that no password is needed.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.verification.IPasswordRequirement;

/**
 * Whether the password must be entered to go on.
 */
public class CheckPasswordRequiredResponse extends RetrofitResponseApi6 implements IPasswordRequirement {

    @SerializedName("required")
    private boolean mRequired;

    @Override
    public boolean isRequired() {
        return mRequired;
    }
}
