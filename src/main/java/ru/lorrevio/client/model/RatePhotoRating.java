/*
 * Result of rating a photo: the rated profile id, the rater's id, the photo id, the rating value
 * and an optional MutualLike. Gson fills it from JSON, and it travels as a Parcelable. Its only
 * constructor is the private Parcel one used by CREATOR.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RatePhotoRating implements Parcelable {

    @SerializedName("anketaId")
    public int anketaId;

    @SerializedName("fromAnketaId")
    public int fromAnketaId;

    @SerializedName("photoId")
    public long photoId;

    @SerializedName("rating")
    public float rating;

    @SerializedName("mutualLike")
    public MutualLike mutualLike;

    //--- Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(anketaId);
        dest.writeInt(fromAnketaId);
        dest.writeLong(photoId);
        dest.writeFloat(rating);
        // mutualLike may be null; writeParcelable records null or the MutualLike class followed by
        // that object's own fields.
        dest.writeParcelable(mutualLike, flags);
    }

    private RatePhotoRating (Parcel in) {
        anketaId = in.readInt();
        fromAnketaId = in.readInt();
        photoId = in.readLong();
        rating = in.readFloat();
        // MutualLike's class loader lets the Parcel instantiate the nested object, and it returns
        // null when null was written.
        mutualLike = in.readParcelable(MutualLike.class.getClassLoader());
    }

    public static final Parcelable.Creator<RatePhotoRating> CREATOR = new Parcelable.Creator<RatePhotoRating>() {
        public RatePhotoRating createFromParcel(Parcel in) {
            return new RatePhotoRating(in);
        }

        public RatePhotoRating[] newArray(int size) {
            return new RatePhotoRating[size];
        }
    };
}
