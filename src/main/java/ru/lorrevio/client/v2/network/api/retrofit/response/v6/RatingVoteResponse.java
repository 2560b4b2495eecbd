/*
 * Gson reads the vote outcome from an API 6 body: a match object, whether the voter got a gift,
 * and the photo owner's id. Each getter returns its field as parsed: null, false or 0 when the key
 * is absent.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v6.RatingMatch;
import ru.lorrevio.client.v2.network.api.data.IRatingVote;

/**
 * Result of a vote in the rating.
 */
public class RatingVoteResponse extends RetrofitResponseApi6 implements IRatingVote {

    @SerializedName("match")
    private RatingMatch mRatingMatch;

    @SerializedName("rewardedWithGift")
    private boolean mRewardedWithGift;

    @SerializedName("photoOwnerId")
    private int mPhotoOwnerId;

    @Override
    public RatingMatch getRatingMatch() {
        return mRatingMatch;
    }

    @Override
    public boolean isRewardedWithGift() {
        return mRewardedWithGift;
    }

    @Override
    public int getPhotoOwnerId() {
        return mPhotoOwnerId;
    }
}
