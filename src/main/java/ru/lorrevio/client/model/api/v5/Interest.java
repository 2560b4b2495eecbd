/*
 * Holds one interest (an id, a title and a selection flag bound to the JSON key iLike) and carries
 * it through an Android Parcel. writeToParcel writes title, flag and id in that order, and the
 * Parcel constructor reads them back in that same order, so the two must change together.
 */
package ru.lorrevio.client.model.api.v5;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IInterest;

public class Interest implements IInterest, Parcelable {
    @SerializedName("id")
    private long mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("iLike")
    private boolean mILike;

    /**
     * The isSelected argument becomes the iLike flag that isSelected and setSelected read and
     * write.
     */
    public Interest(long id, String title, boolean isSelected) {
        mId = id;
        mTitle = title;
        mILike = isSelected;
    }

    public Interest(Parcel parcel) {
        mTitle      = parcel.readString();
        // Any non-zero byte reads as true, while writeToParcel only ever writes 1 or 0.
        mILike      = parcel.readByte() != 0;
        mId         = parcel.readLong();
    }

    public static final Parcelable.Creator<Interest> CREATOR = new Parcelable.Creator<Interest>() {
        @Override
        public Interest createFromParcel(Parcel in) {
            return new Interest(in);
        }

        @Override
        public Interest[] newArray(int size) {
            return new Interest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(mTitle);
        dest.writeByte((byte) (mILike ? 1 : 0));
        dest.writeLong(mId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isSelected() {
        return mILike;
    }

    /**
     * Changes the flag in place on the same object that InterestsItem's lists hold, so the next
     * Interests.getInterests call reflects it.
     */
    @Override
    public void setSelected(boolean iLike) {
        this.mILike = iLike;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public long getId() {
        return mId;
    }

}
