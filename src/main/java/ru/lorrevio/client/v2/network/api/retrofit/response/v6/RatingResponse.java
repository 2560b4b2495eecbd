/*
 * Gson reads the photos to vote on and the offset photo id from an API 6 body; getRatingPhotos
 * hands the photos out typed as IEncountersPhoto.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.IEncountersPhoto;
import ru.lorrevio.client.model.api.IRating;
import ru.lorrevio.client.model.api.v6.RatingPhoto;

/**
 * Photos to vote for in the rating.
 */
public class RatingResponse extends RetrofitResponseApi6 implements IRating {

    @SerializedName("photos")
    private List<RatingPhoto> mPhotos;

    @SerializedName("offsetPhotoId")
    private long mOffsetPhotoId;

    @Override
    public long getOffsetPhotoId() {
        return mOffsetPhotoId;
    }

    @Override
    public List<IEncountersPhoto> getRatingPhotos() {
        // Builds a new list on every call, so a missing "photos" key gives an empty list rather
        // than null, and the element type widens from RatingPhoto to IEncountersPhoto.
        List<IEncountersPhoto> photos = new ArrayList<>();
        if (mPhotos != null) {
            photos.addAll(mPhotos);
        }
        return photos;
    }
}
