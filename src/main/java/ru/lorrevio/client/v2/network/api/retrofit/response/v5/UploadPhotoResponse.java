/*
 * Returns the photo decoded from an upload reply's "photo" key, typed as the IPhoto interface; it
 * is null when the server omits the key.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.v5.Photo;

public class UploadPhotoResponse extends RetrofitResponseApi5 {

    @SerializedName("photo")
    private Photo mPhoto;

    @Nullable
    public IPhoto getPhoto() {
        return mPhoto;
    }
}
