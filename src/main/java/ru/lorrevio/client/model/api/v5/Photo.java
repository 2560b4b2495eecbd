/*
 * Describes one photo from the server API: id, caption, moderation status, flags, size, album,
 * comment count, rating id and URLs for five sizes, each in a plain and a masked form. An instance
 * is filled in one of three ways: by JSON binding through the SerializedName keys, by extract from
 * an org.json object, or by the Parcel CREATOR from data that writeToParcel produced. The getters
 * hand these values to code that sees the photo through its interfaces. Identity rests on the id
 * alone, which both equals and hashCode use.
 */
package ru.lorrevio.client.model.api.v5;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;
import ru.lorrevio.client.model.api.IAttachedPhoto;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.IVerifiedPhoto;
import ru.lorrevio.client.util.LogHelper;

public class Photo  implements MambaModel, IPhoto, IAttachedPhoto, IVerifiedPhoto {

    /**
     * Allowed values of the moderation status; the Status annotation at the end of the class ties
     * them to mStatus for compile-time lint checks.
     */
    public static final String STATUS_APPROVED = "approved";
    public static final String STATUS_BLOCKED = "blocked";
    public static final String STATUS_MODERATING = "moderating";

    private static final String TAG = "Photo";

    /**
     * Идентификатор фото
     */
    @SerializedName("id")
    private long mId;
    /**
     * Описание к фото (поле name в соответствующем объекте PhotoV5 серверного API)
     */
    @SerializedName("name")
    private String mName;

    /**
     * Moderation status; Status is checked only by tools at compile time, so a string that arrives
     * through extract, JSON binding or the Parcel is stored as it comes.
     */
    @SerializedName("status")
    @Status
    private String mStatus;

    /**
     * Erotic flag, stored in the Parcel as the int 1 or 0.
     */
    @SerializedName("erotic")
    private boolean mErotic;
    /**
     * Ссылка на фото размера «small»
     */
    @SerializedName("smallPhotoUrl")
    private String mSmallPhotoUrl;
    /**
     * Ссылка на фото размера «medium»
     */
    @SerializedName("mediumPhotoUrl")
    private String mMediumPhotoUrl;
    /**
     * Ссылка на фото размера «huge»
     */
    @SerializedName("hugePhotoUrl")
    private String mHugePhotoUrl;
    /**
     * Ссылка на фото размера «square»
     */
    @SerializedName("squarePhotoUrl")
    private String mSquarePhotoUrl;
    /**
     * Ссылка на фото размера «large»
     */
    @SerializedName("largePhotoUrl")
    private String mLargePhotoUrl;
    /**
     * Ссылка на фото размера «small», замаскированную вызывающим пользователем
     */
    @SerializedName("smallPhotoUrlMasked")
    private String mSmallPhotoUrlMasked;
    /**
     * Ссылка на фото размера «medium», замаскированную вызывающим пользователем
     */
    @SerializedName("mediumPhotoUrlMasked")
    private String mMediumPhotoUrlMasked;
    /**
     * Ссылка на фото размера «huge», замаскированную вызывающим пользователем
     */
    @SerializedName("hugePhotoUrlMasked")
    private String mHugePhotoUrlMasked;
    /**
     * Ссылка на фото размера «square», замаскированную вызывающим пользователем
     */
    @SerializedName("squarePhotoUrlMasked")
    private String mSquarePhotoUrlMasked;
    /**
     * Ссылка на фото размера «large», замаскированную вызывающим пользователем
     */
    @SerializedName("largePhotoUrlMasked")
    private String mLargePhotoUrlMasked;
    /**
     * false – если фото нельзя сделать основным, true – если можно
     */
    @SerializedName("canDefault")
    private boolean mCanDefault;
    /**
     * Количество комментариев к фото
     */
    @SerializedName("commentsCount")
    private int mCommentsCount;
    /**
     * Идентификатор оценки фото
     */
    @SerializedName("ratingId")
    private int mRatingId;
    /**
     * Помечено ли фото как Жалоба (на установку)
     */
    @SerializedName("isReject")
    private boolean mIsReject;
    /**
     * Была ли оценка фото отклонена
     */
    @SerializedName("isRatingRejected")
    private boolean mIsRatingRejected;
    /**
     * Идентификатор альбома
     */
    @SerializedName("albumId")
    private long mAlbumId;
    /**
     * Ширина изображения
     */
    @SerializedName("width")
    private int mWidth;
    /**
     * Высота изображения
     */
    @SerializedName("height")
    private int mHeight;
    /**
     * Сделано ли фото основным
     */
    @SerializedName("default")
    private boolean mDefault;

    /**
     * Verification flag; when the JSON lacks the key it stays false.
     */
    @SerializedName("verified")
    private boolean mVerified;

    /**
     * Leaves every field at its Java default (0, false, null) until binding or extract fills it.
     */
    public Photo() {
        // nop
    }

    /**
     * Compares only ids and requires the exact same class, so two Photo objects with id 42 but
     * different URLs or status are equal, while a subclass instance never equals a plain Photo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Photo that = (Photo) o;
        return mId == that.mId;
    }

    /**
     * Reads each key with the opt getters, so a missing or wrongly typed value yields a default
     * instead of a JSONException: 0 for numbers, false for flags and an empty string for text. For
     * example {"id":7,"width":640} gives id 7, width 640, height 0, an empty name and canDefault
     * false. Text fields thus end up empty where JSON binding of a missing key leaves them null.
     */
    @Override
    public void extract(JSONObject json) throws JSONException {
        // A null object is reported through LogHelper under this class's tag before any key is
        // read.
        if (json == null) {
            LogHelper.logAndThrowJsonIsNullError(Photo.TAG);
        }

        mId = json.optLong("id");
        mName = json.optString("name");
        mStatus = json.optString("status");
        mErotic = json.optBoolean("erotic");
        mSmallPhotoUrl = json.optString("smallPhotoUrl");
        mMediumPhotoUrl = json.optString("mediumPhotoUrl");
        mHugePhotoUrl = json.optString("hugePhotoUrl");
        mSquarePhotoUrl = json.optString("squarePhotoUrl");
        mLargePhotoUrl = json.optString("largePhotoUrl");
        mSmallPhotoUrlMasked = json.optString("smallPhotoUrlMasked");
        mMediumPhotoUrlMasked = json.optString("mediumPhotoUrlMasked");
        mHugePhotoUrlMasked = json.optString("hugePhotoUrlMasked");
        mSquarePhotoUrlMasked = json.optString("squarePhotoUrlMasked");
        mLargePhotoUrlMasked = json.optString("largePhotoUrlMasked");
        mCanDefault = json.optBoolean("canDefault");
        mCommentsCount = json.optInt("commentsCount");
        mRatingId = json.optInt("ratingId");
        mIsReject = json.optBoolean("isReject");
        mIsRatingRejected = json.optBoolean("isRatingRejected");
        mAlbumId = json.optLong("albumId");
        mWidth = json.optInt("width");
        mHeight = json.optInt("height");
        mDefault = json.optBoolean("default");
        mVerified = json.optBoolean("verified", false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in one fixed order that the private Parcel constructor reads back;
     * inserting, dropping or reordering a write here without the same change there shifts every
     * later read onto the wrong field. Each boolean goes out as an int, 1 for true and 0 for
     * false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mStatus);
        dest.writeInt(mErotic ? 1 : 0);
        dest.writeString(mSmallPhotoUrl);
        dest.writeString(mMediumPhotoUrl);
        dest.writeString(mHugePhotoUrl);
        dest.writeString(mSquarePhotoUrl);
        dest.writeString(mLargePhotoUrl);
        dest.writeString(mSmallPhotoUrlMasked);
        dest.writeString(mMediumPhotoUrlMasked);
        dest.writeString(mHugePhotoUrlMasked);
        dest.writeString(mSquarePhotoUrlMasked);
        dest.writeString(mLargePhotoUrlMasked);
        dest.writeInt(mCanDefault ? 1 : 0);
        dest.writeInt(mCommentsCount);
        dest.writeInt(mRatingId);
        dest.writeInt(mIsReject ? 1 : 0);
        dest.writeInt(mIsRatingRejected ? 1 : 0);
        dest.writeLong(mAlbumId);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mDefault ? 1 : 0);
        dest.writeInt(mVerified ? 1 : 0);
    }

    /**
     * Lets Android rebuild a Photo from a Parcel through the private constructor; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * Mirrors writeToParcel step by step: a long, two strings, a flag int, ten URL strings, five
     * ints, a long and four more ints. A flag is true only when its int is exactly 1.
     */
    private Photo(Parcel parcel) {
        mId = parcel.readLong();
        mName = parcel.readString();
        mStatus = parcel.readString();
        mErotic = parcel.readInt() == 1;
        mSmallPhotoUrl = parcel.readString();
        mMediumPhotoUrl = parcel.readString();
        mHugePhotoUrl = parcel.readString();
        mSquarePhotoUrl = parcel.readString();
        mLargePhotoUrl = parcel.readString();
        mSmallPhotoUrlMasked = parcel.readString();
        mMediumPhotoUrlMasked = parcel.readString();
        mHugePhotoUrlMasked = parcel.readString();
        mSquarePhotoUrlMasked = parcel.readString();
        mLargePhotoUrlMasked = parcel.readString();
        mCanDefault = parcel.readInt() == 1;
        mCommentsCount = parcel.readInt();
        mRatingId = parcel.readInt();
        mIsReject = parcel.readInt() == 1;
        mIsRatingRejected = parcel.readInt() == 1;
        mAlbumId = parcel.readLong();
        mWidth = parcel.readInt();
        mHeight = parcel.readInt();
        mDefault = parcel.readInt() == 1;
        mVerified = parcel.readInt() == 1;
    }

    public long getAlbumId() {
        return mAlbumId;
    }

    @Override
    public int getCommentsCount() {
        return mCommentsCount;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Each URL getter returns the stored string unchanged: null if nothing filled it, empty if
     * extract found no such key.
     */
    @Override
    public String getHugePhotoUrl() {
        return mHugePhotoUrl;
    }

    public String getHugePhotoUrlMasked() {
        return mHugePhotoUrlMasked;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public String getLargePhotoUrl() {
        return mLargePhotoUrl;
    }

    public String getLargePhotoUrlMasked() {
        return mLargePhotoUrlMasked;
    }

    @Override
    public String getMediumPhotoUrl() {
        return mMediumPhotoUrl;
    }

    public String getMediumPhotoUrlMasked() {
        return mMediumPhotoUrlMasked;
    }

    @Override
    public String getName() {
        return mName;
    }

    public int getRatingId() {
        return mRatingId;
    }

    @Override
    public String getSmallPhotoUrl() {
        return mSmallPhotoUrl;
    }

    public String getSmallPhotoUrlMasked() {
        return mSmallPhotoUrlMasked;
    }

    @Override
    public String getSquarePhotoUrl() {
        return mSquarePhotoUrl;
    }

    public String getSquarePhotoUrlMasked() {
        return mSquarePhotoUrlMasked;
    }

    /**
     * Returns the raw status string, which callers can compare against the three STATUS constants.
     */
    @Override
    public String getStatus() {
        return mStatus;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Hashes only the id, in step with equals, so equal photos share a hash; Long.hashCode XORs
     * the upper and lower 32 bits, so id 5 gives 5 and id 4294967296 (2^32) gives 1.
     */
    @Override
    public int hashCode() {
        return Long.hashCode(mId);
    }

    public boolean isCanDefault() {
        return mCanDefault;
    }

    @Override
    public boolean isDefault() {
        return mDefault;
    }

    public boolean isErotic() {
        return mErotic;
    }

    public boolean isRatingRejected() {
        return mIsRatingRejected;
    }

    @Override
    public boolean isReject() {
        return mIsReject;
    }

    @Override
    public boolean isVerified(){
        return mVerified;
    }

    /**
     * Builds a debug string labelled PhotoV5 that lists fields in declaration order, with text
     * values in single quotes.
     */
    @Override
    public String toString() {
        return "PhotoV5{" +
                "id=" + mId +
                ", name='" + mName + '\'' +
                ", status='" + mStatus + '\'' +
                ", erotic=" + mErotic +
                ", smallPhotoUrl='" + mSmallPhotoUrl + '\'' +
                ", mediumPhotoUrl='" + mMediumPhotoUrl + '\'' +
                ", hugePhotoUrl='" + mHugePhotoUrl + '\'' +
                ", squarePhotoUrl='" + mSquarePhotoUrl + '\'' +
                ", largePhotoUrl='" + mLargePhotoUrl + '\'' +
                ", smallPhotoUrlMasked='" + mSmallPhotoUrlMasked + '\'' +
                ", mediumPhotoUrlMasked='" + mMediumPhotoUrlMasked + '\'' +
                ", hugePhotoUrlMasked='" + mHugePhotoUrlMasked + '\'' +
                ", squarePhotoUrlMasked='" + mSquarePhotoUrlMasked + '\'' +
                ", largePhotoUrlMasked='" + mLargePhotoUrlMasked + '\'' +
                ", canDefault=" + mCanDefault +
                ", commentsCount=" + mCommentsCount +
                ", ratingId=" + mRatingId +
                ", isReject=" + mIsReject +
                ", isRatingRejected=" + mIsRatingRejected +
                ", albumId=" + mAlbumId +
                ", width=" + mWidth +
                ", height=" + mHeight +
                ", mDefault=" + mDefault +
                '}';
    }

    /**
     * Source-retention string definition: lint warns when a value outside the three constants is
     * assigned to an element carrying Status, and nothing of it remains in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({STATUS_APPROVED, STATUS_BLOCKED, STATUS_MODERATING})
    public @interface Status {
        // nop
    }
}
