/*
 * Adapts a chat photo attachment, filled by Gson or from a Parcel, to both the attached-photo and
 * general photo interfaces. Only the id and three URLs come from data; the remaining interface
 * methods return fixed empty or false values, and the large URL is served from the huge one. The
 * four stored strings are parcelled in one fixed order.
 */
package ru.lorrevio.client.model.api.v5.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IAttachedPhoto;
import ru.lorrevio.client.model.api.IPhoto;

public class MessagePhoto implements IAttachedPhoto, IPhoto, Parcelable {
    
    /**
     * Defaults to "0" so getId yields 0 when the JSON has no "photoId"; Gson keeps this default
     * because it builds through the no-arg constructor.
     */
    @SerializedName("photoId") private String mId = "0";
    
    @SerializedName("mediumPhotoUrl") private String mMediumPhotoUrl;
    
    @SerializedName("hugePhotoUrl") private String mHugePhotoUrl;

    @SerializedName("squarePhotoUrl") private String mSquarePhotoUrl;
    
    @Override
    public long getId() {
        // Parses on every call; Long.parseLong throws NumberFormatException for null or
        // non-numeric ids, e.g. "123" gives 123 but "abc" throws.
        return Long.parseLong(mId);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getStatus() {
        return "";
    }
    
    @Override
    public String getMediumPhotoUrl() {
        return mMediumPhotoUrl;
    }
    
    @Override
    public String getLargePhotoUrl() {
        // Returns the huge URL, so large and huge always match for this type.
        return mHugePhotoUrl;
    }
    
    @Override
    public String getHugePhotoUrl() {
        return mHugePhotoUrl;
    }

    @Override
    public String getSquarePhotoUrl() {
        return mSquarePhotoUrl;
    }

    /**
     * Unlike the other URLs, the small one is always an empty string.
     */
    @Override
    public String getSmallPhotoUrl() {
        return "";
    }
    
    @Override
    public int getCommentsCount() {
        return 0;
    }
    
    @Override
    public boolean isDefault() {
        return false;
    }
    
    @Override
    public boolean isReject() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four strings back in exactly this order; reordering
        // one side swaps the values.
        dest.writeString(mId);
        dest.writeString(mMediumPhotoUrl);
        dest.writeString(mHugePhotoUrl);
        dest.writeString(mSquarePhotoUrl);
    }

    public static final Parcelable.Creator<MessagePhoto> CREATOR = new Parcelable.Creator<MessagePhoto>() {

        @Override
        public MessagePhoto createFromParcel(Parcel in) {
            return new MessagePhoto(in);
        }

        @Override
        public MessagePhoto[] newArray(int size) {
            return new MessagePhoto[size];
        }
    };

    /**
     * Needed by Gson and keeps the "0" id default.
     */
    public MessagePhoto() {}

    public MessagePhoto(Parcel parcel) {
        mId = parcel.readString();
        mMediumPhotoUrl = parcel.readString();
        mHugePhotoUrl = parcel.readString();
        mSquarePhotoUrl = parcel.readString();
    }
    
}
