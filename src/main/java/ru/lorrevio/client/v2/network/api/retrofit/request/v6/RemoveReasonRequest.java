/*
 * Always sends reasonId 11 and the constant reason text, since no constructor or setter changes
 * either value.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

public class RemoveReasonRequest extends RetrofitRequestApi6 {
    @SerializedName("reasonId")
    private final int mReasonId = 11;

    @SerializedName("reason")
    private String mReason = "User deleted from Android app";
}
