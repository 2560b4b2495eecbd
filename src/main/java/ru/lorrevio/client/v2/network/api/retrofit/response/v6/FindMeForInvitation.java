package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IFindMeForInvitation;

/**
 * Whether the user is hidden from those who invite friends.
 */
public class FindMeForInvitation extends RetrofitResponseApi6 implements IFindMeForInvitation {

    @SerializedName("hidden")
    private boolean mHidden;

    @Override
    public boolean isHidden() {
        return mHidden;
    }
}
