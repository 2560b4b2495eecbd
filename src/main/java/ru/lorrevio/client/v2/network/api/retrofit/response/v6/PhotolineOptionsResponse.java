/*
 * Photoline purchase options, a photos entry and a list of packs, parsed by Gson and carried in a
 * Parcel. The Parcel constructor and writeToParcel must keep the same order, photos then packs,
 * since a Parcel holds values without field names.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotolineOptionsResponse extends RetrofitResponseApi6 implements Parcelable {
    public static final Creator<PhotolineOptionsResponse> CREATOR = new Creator<PhotolineOptionsResponse>() {
        @Override
        public PhotolineOptionsResponse createFromParcel(Parcel source) {
            return new PhotolineOptionsResponse(source);
        }

        @Override
        public PhotolineOptionsResponse[] newArray(int size) {
            return new PhotolineOptionsResponse[size];
        }
    };

    @SerializedName("photos")
    private PhotolinePhotos mPhotos;

    @SerializedName("packs")
    private List<PhotolinePack> mPacks;

    public PhotolineOptionsResponse(Parcel in) {
        // The class loader lets the Parcel find PhotolinePhotos when it rebuilds the nested
        // Parcelable.
        this.mPhotos = in.readParcelable(PhotolinePhotos.class.getClassLoader());
        // Rebuilds the list with PhotolinePack.CREATOR, pairing with the writeTypedList call in
        // writeToParcel.
        mPacks = in.createTypedArrayList(PhotolinePack.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mPhotos, flags);
        dest.writeTypedList(this.mPacks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<PhotolinePack> getPacks() {
        return mPacks;
    }

    public PhotolinePhotos getPhotos() {
        return mPhotos;
    }
}
