/*
 * Parsed incognito request status as four separate booleans (approved, declined, pending and
 * sent), each false when its key is absent.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IIncognitoStatus;

public class IncognitoStatusResponse extends RetrofitResponseApi5 implements IIncognitoStatus {

    /**
     * Nothing here ties the flags together, so parsing can return any mix of them, including all
     * false.
     */
    @SerializedName("isApproved")
    private boolean mIsApproved;

    @SerializedName("isDeclined")
    private boolean mIsDeclined;

    @SerializedName("isPending")
    private boolean mIsPending;

    @SerializedName("isSent")
    private boolean mIsSent;

    @Override
    public boolean isApproved() {
        return mIsApproved;
    }

    @Override
    public boolean isDeclined() {
        return mIsDeclined;
    }

    @Override
    public boolean isPending() {
        return mIsPending;
    }

    public boolean isSent() {
        return mIsSent;
    }
}
