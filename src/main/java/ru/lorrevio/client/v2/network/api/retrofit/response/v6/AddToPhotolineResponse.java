/*
 * Gson target for the reply to adding a photo to the photoline: an id, the photo read from the
 * photoUrls key into a Photo, the user's Profile and a number, each exposed through a getter.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v6.Photo;
import ru.lorrevio.client.model.api.v6.Profile;

public class AddToPhotolineResponse extends RetrofitResponseApi6 {
    @SerializedName("id")
    public long mId;

    @SerializedName("photoUrls")
    public Photo mPhoto;

    @SerializedName("user")
    public Profile mUser;

    @SerializedName("num")
    public int mNum;

    public long getId() {
        return mId;
    }

    public int getNum() {
        return mNum;
    }

    public Photo getPhoto() {
        return mPhoto;
    }

    public Profile getUser() {
        return mUser;
    }
}
