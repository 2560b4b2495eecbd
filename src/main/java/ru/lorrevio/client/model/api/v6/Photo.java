/*
 * Holds a photo's two ids and its URLs in several sizes, shared as IPhoto and IAttachedPhoto and
 * passed through Parcels. The interface URL getters map onto these sizes, and equality depends on
 * the id alone, so two photos are equal whenever their ids match. Values this JSON does not carry
 * come back fixed.
 */
package ru.lorrevio.client.model.api.v6;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IAttachedPhoto;
import ru.lorrevio.client.model.api.IPhoto;

public class Photo implements IPhoto, IAttachedPhoto{

    @SerializedName("aid")
    private int mAId;

    @SerializedName("id")
    private long mId;

    @SerializedName("square")
    private String mSquare;

    @SerializedName("medium")
    private String mMedium;

    @SerializedName("small")
    private String mSmall;

    @SerializedName("smallWithFace")
    private String mSmallWithFace;

    @SerializedName("squareLarge")
    private String mSquareLarge;

    @SerializedName("squareSmall")
    private String mSquareSmall;

    /**
     * Private, so outside code rebuilds a parcel only through CREATOR; it reads one int, one long
     * and then six strings in the order writeToParcel writes them.
     */
    private Photo(Parcel source) {
        mAId = source.readInt();
        mId = source.readLong();
        mSquare = source.readString();
        mMedium = source.readString();
        mSmall = source.readString();
        mSmallWithFace = source.readString();
        mSquareLarge = source.readString();
        mSquareSmall = source.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Photo photo = (Photo) o;

        // Only mId is compared, so two objects with the same id but different URLs are equal, and
        // aid is ignored.
        return mId == photo.mId;

    }

    @Override
    public int hashCode() {
        // Hashes the same long that equals compares, so equal photos always get equal hash codes.
        return Long.hashCode(mId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; changing one without the other
        // misreads every later field.
        dest.writeInt(mAId);
        dest.writeLong(mId);
        dest.writeString(mSquare);
        dest.writeString(mMedium);
        dest.writeString(mSmall);
        dest.writeString(mSmallWithFace);
        dest.writeString(mSquareLarge);
        dest.writeString(mSquareSmall);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public int getAId() {
        return mAId;
    }

    @Override
    public int getCommentsCount() {
        return 0;
    }
    @Override
    public String getHugePhotoUrl() {
        // Huge and large both resolve to squareLarge, so callers get the same URL for either.
        return getSquareLarge();
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public String getLargePhotoUrl() {
        return getSquareLarge();
    }

    public String getMedium() {
        return mMedium;
    }

    @Override
    public String getMediumPhotoUrl() {
        return getMedium();
    }

    @Override
    public String getName() { return "";}

    public String getSmall() {
        return mSmall;
    }
    @Override
    public String getSmallPhotoUrl() {
        return getSmall();
    }
    public String getSmallWithFace() {
        return mSmallWithFace;
    }
    public String getSquare() {
        return mSquare;
    }

    public String getSquareLarge() {
        return mSquareLarge;
    }

    @Override
    public String getSquarePhotoUrl() {
        // Square maps to square, not squareSmall; squareSmall is reached only through
        // getSquareSmall.
        return getSquare();
    }

    public String getSquareSmall() {
        return mSquareSmall;
    }

    @Override
    public String getStatus() {
        // Fixed "approved", with isDefault and isReject below fixed false, since no status field
        // is mapped from JSON.
        return "approved";
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isReject() {
        return false;
    }
}
