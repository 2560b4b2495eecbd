/*
 * Gson-mapped rating entry for one photo: the owner's id, the photo id, square, large-square and
 * huge URLs, a rating id, the rating value, the upload date and the vote count. Through
 * IPhotoRating it exposes the owner id, photo id, rating id and huge photo URL. Fields are set
 * only by Gson, since the class has no setters.
 */
package ru.lorrevio.client.model;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IPhotoRating;

public class PhotoRating implements IPhotoRating {

    @SerializedName("anketaId")
    private int mAnketaId;

    /**
     * Photo ids are long while profile ids are int, so they must not be stored in the same
     * variable type without widening.
     */
    @SerializedName("photoId")
    private long mPhotoId;

    @SerializedName("photoUrlSquare")
    private String mPhotoUrlSquare;

    @SerializedName("largeSquarePhotoUrl")
    private String mLargeSquarePhotoUrl;

    @SerializedName("hugePhotoUrl")
    private String mHugePhotoUrl;

    @SerializedName("ratingId")
    private int mRatingId;

    /**
     * The rating is a float and may be fractional.
     */
    @SerializedName("rating")
    private float mRating;

    @SerializedName("uploadDate")
    private String mUploadDate;

    @SerializedName("amountVotes")
    private int mAmountVotes;

    @Override
    public int getAnketaId() {
        return mAnketaId;
    }

    @Override
    public String getHugePhotoUrl() {
        return mHugePhotoUrl;
    }

    @Override
    public long getPhotoId() {
        return mPhotoId;
    }

    @Override
    public int getRatingId() {
        return mRatingId;
    }
}
