/*
 * Holds one photo's image URLs in several sizes, plus the photo id and the owner's "aid", as Gson
 * fills them from the JSON keys in the annotations. getPhoto picks one URL by a fixed order of
 * preference. The other getters return the raw fields, which stay null, or zero for the ids, when
 * a key is missing.
 */
package ru.lorrevio.client.model.api.v6;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IPhotoUrls;

public class PhotoUrls implements IPhotoUrls{

    @SerializedName("huge")
    private String mHuge;

    @SerializedName("medium")
    private String mMedium;

    @SerializedName("small")
    private String mSmall;

    @SerializedName("smallWithFace")
    private String mSmallWithFace;

    @SerializedName("square")
    private String mSquare;

    @SerializedName("squareLarge")
    private String mSquareLarge;

    @SerializedName("squareSmall")
    private String mSquareSmall;

    @SerializedName("id")
    private long mId;

    @SerializedName("aid")
    private int mAnketaId;

    @Override
    public String getPhoto() {
        String photo = "";

        if (!TextUtils.isEmpty(mSquare)) {
            photo = mSquare;
        } else if (!TextUtils.isEmpty(mSquareSmall)) {
            photo = mSquareSmall;
        } else if (!TextUtils.isEmpty(mSquareLarge)) {
            photo = mSquareLarge;
        } else if (!TextUtils.isEmpty(mHuge)) {
            photo = mHuge;
        } else if (!TextUtils.isEmpty(mMedium)) {
            photo = mMedium;
        } else if (!TextUtils.isEmpty(mSmallWithFace)) {
            photo = mSmallWithFace;
        } else {
            photo = mSmall;
        }

        return photo;
    }

    @Override
    public int getAnketaId() {
        return mAnketaId;
    }

    @Override
    public String getHuge() {
        return mHuge;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public String getMedium() {
        return mMedium;
    }

    @Override
    public String getSmall() {
        return mSmall;
    }

    @Override
    public String getSmallWithFace() {
        return mSmallWithFace;
    }

    @Override
    public String getSquare() {
        return mSquare;
    }

    @Override
    public String getSquareLarge() {
        return mSquareLarge;
    }

    @Override
    public String getSquareSmall() {
        return mSquareSmall;
    }

}
