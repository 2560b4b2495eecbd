/*
 * Holds a decoded photo rating reply: Gson fills the place code and two photo lists from their
 * JSON keys, and the getters expose each list as an interface-typed list that is built once, on
 * the first call.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.PhotoRating;
import ru.lorrevio.client.v2.network.api.data.IPhotoRating;
import ru.lorrevio.client.v2.network.api.data.IPhotoRatingResponse;

public class PhotoRatingResponse extends RetrofitResponseApi5 implements IPhotoRatingResponse {

    @SerializedName("placeCode")
    private int mPlaceCode;

    @SerializedName("photos")
    private List<PhotoRating> mPhotoRating;

    @SerializedName("votedPhotos")
    private List<PhotoRating> mVotedPhotoRating;

    /**
     * Cached copies widened to the interface type; they stay null until the matching getter first
     * runs.
     */
    private List<IPhotoRating> mPhotoRatingList;
    private List<IPhotoRating> mVotedPhotoRatingList;

    @Override
    public List<IPhotoRating> getPhotoRating() {
        if (mPhotoRatingList == null) {
            // A missing "photos" key yields an empty list instead of null, and later calls return
            // this same list, so changes made by callers persist.
            mPhotoRatingList = mPhotoRating == null ? new ArrayList<IPhotoRating>() : new ArrayList<IPhotoRating>(mPhotoRating);
        }
        return mPhotoRatingList;
    }

    @Override
    public List<IPhotoRating> getVotedPhotoRating() {
        if (mVotedPhotoRatingList == null) {
            mVotedPhotoRatingList = mVotedPhotoRating == null ? new ArrayList<IPhotoRating>() : new ArrayList<IPhotoRating>(mVotedPhotoRating);
        }
        return mVotedPhotoRatingList;
    }

    @Override
    public int getPlaceCode() {
        return mPlaceCode;
    }

}
