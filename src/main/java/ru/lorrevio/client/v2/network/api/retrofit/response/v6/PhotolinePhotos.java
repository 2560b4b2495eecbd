/*
 * Photos allowed for the photoline, filled by Gson from the allowed key and made Parcelable so the
 * object can travel in a Parcel. It does not extend the API 6 response base, unlike the other
 * responses here.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.api.v6.Photo;

/**
 * Photos of the user that may be put in the photoline.
 */
public class PhotolinePhotos implements Parcelable {

    public static final Creator<PhotolinePhotos> CREATOR = new Creator<PhotolinePhotos>() {
        @Override
        public PhotolinePhotos createFromParcel(Parcel source) {
            return new PhotolinePhotos(source);
        }

        @Override
        public PhotolinePhotos[] newArray(int size) {
            return new PhotolinePhotos[size];
        }
    };

    @SerializedName("allowed")
    private List<Photo> mAllowed;

    public PhotolinePhotos(Parcel in) {
        // Must mirror writeToParcel: one typed list of Photo, read with Photo.CREATOR.
        mAllowed = in.createTypedArrayList(Photo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1, and createTypedArrayList then reads it back as
        // null.
        dest.writeTypedList(mAllowed);
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are set.
        return 0;
    }

    public List<Photo> getAllowed() {
        return mAllowed;
    }
}
