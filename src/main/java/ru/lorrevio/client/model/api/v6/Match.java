/*
 * Stores a match record for IMatch: an id, a new flag, the match time and the other user's id,
 * each reading 0 or false when its key is absent.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

public class Match implements IMatch {

    @SerializedName("id")
    private int mId;

    @SerializedName("isNew")
    private boolean mIsNew;

    @SerializedName("matchedAt")
    private int mMatchedAt;

    @SerializedName("otherUserId")
    private int mOtherUserId;

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public boolean isNew() {
        return mIsNew;
    }

    @Override
    public int getMatchedAt() {
        return mMatchedAt;
    }

    @Override
    public int getOtherUserId() {
        return mOtherUserId;
    }
}
