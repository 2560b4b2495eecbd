/*
 * Carries one int, serialized as otherUserId, that is set only by the constructor and has no
 * getter.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

public class MatchViewRequest extends RetrofitRequestApi6 {
    @SerializedName("otherUserId")
    private int mOtherUserId;

    public MatchViewRequest(int otherUserId) {
        this.mOtherUserId = otherUserId;
    }
}
