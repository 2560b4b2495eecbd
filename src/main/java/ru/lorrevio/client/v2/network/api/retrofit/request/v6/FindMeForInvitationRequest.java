package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

/**
 * Hides the user from those who invite friends, or shows him.
 */
public class FindMeForInvitationRequest extends RetrofitRequestApi6 {
    @SerializedName("hidden")
    private boolean mHidden;

    public FindMeForInvitationRequest(boolean hidden) {
        mHidden = hidden;
    }
}
