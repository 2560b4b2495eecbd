/*
 * Describes a mutual like between two profiles: an id, photo id and photo URL for each side, plus
 * a list of Profile objects. Gson maps it from JSON through the @SerializedName keys, and it
 * travels as a Parcelable. The order in writeToParcel must match the private Parcel constructor
 * exactly, and the profile list goes last on both sides.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.v5.Profile;

public class MutualLike implements Parcelable {

    @SerializedName("anketaId")
    public int mAnketaId;

    @SerializedName("photoId")
    public long mPhotoId;

    @SerializedName("photoUrl")
    public String mPhotoUrl;

    @SerializedName("likeAnketaId")
    public int mLikeAnketaId;

    @SerializedName("likePhotoId")
    public long mLikePhotoId;

    @SerializedName("likePhotoUrl")
    public String mLikePhotoUrl ;

    /**
     * Initialised here so the list is non-null when the Parcel constructor runs; readTypedList
     * fills an existing list rather than returning a new one.
     */
    @SerializedName("profiles")
    public List<Profile> mProfiles = new ArrayList<Profile>();

    private MutualLike(Parcel parcel) {
        mAnketaId = parcel.readInt();
        mPhotoId = parcel.readLong();
        mPhotoUrl = parcel.readString();
        mLikeAnketaId = parcel.readInt();
        mLikePhotoId = parcel.readLong();
        mLikePhotoUrl = parcel.readString();
        // Each element is rebuilt through Profile.CREATOR, matching the writeTypedList call that
        // writes the element count followed by each Profile.
        parcel.readTypedList(mProfiles, Profile.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mAnketaId);
        parcel.writeLong(mPhotoId);
        parcel.writeString(mPhotoUrl);
        parcel.writeInt(mLikeAnketaId);
        parcel.writeLong(mLikePhotoId);
        parcel.writeString(mLikePhotoUrl);
        // writeTypedList writes the size first, so the reader knows how many Profile entries to
        // read back.
        parcel.writeTypedList(mProfiles);
    }

    //--- Parcelable
    public static final Parcelable.Creator<MutualLike> CREATOR = new Parcelable.Creator<MutualLike>() {
        public MutualLike createFromParcel(Parcel in) {
            return new MutualLike(in);
        }

        public MutualLike[] newArray(int size) {
            return new MutualLike[size];
        }
    };
}
