/*
 * Gson model of a photo offered for rating, exposed as IEncountersPhoto. It holds the photo's id,
 * its URL set, any extra photos, the owner and a featured-liker flag. getPhotoOwnerProfile reaches
 * through the owner object to its profile, so it needs the "owner" key to have been present.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.api.IEncountersPhoto;
import ru.lorrevio.client.model.api.IProfile;

public class RatingPhoto implements IEncountersPhoto {
    @SerializedName("featuredLiker")
    private boolean mFeaturedLiker;

    @SerializedName("photoId")
    private long mPhotoId;

    @SerializedName("owner")
    private EncountersPhotoOwner mRatingVotingPhotoOwner;

    @SerializedName("urls")
    private PhotoUrls mUrls;

    /**
     * Null rather than an empty list when the "extraPhotos" key is missing; getExtraPhotos returns
     * the list as parsed.
     */
    @SerializedName("extraPhotos")
    private List<PhotoUrls> mExtraPhotos;

    @Override
    public EncountersPhotoOwner getEncountersPhotoOwner() {
        return mRatingVotingPhotoOwner;
    }

    @Override
    public List<PhotoUrls> getExtraPhotos() {
        return mExtraPhotos;
    }

    @Override
    public long getPhotoId() {
        return mPhotoId;
    }

    @Override
    public IProfile getPhotoOwnerProfile() {
        return mRatingVotingPhotoOwner.getProfile();
    }

    @Override
    public PhotoUrls getPhotoUrls() {
        return mUrls;
    }

    @Override
    public boolean hasFeaturedLiker() {
        return mFeaturedLiker;
    }

}
