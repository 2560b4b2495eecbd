package ru.lorrevio.client.v2.domain.social.facebook.model.photo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of a Graph photos list: the photos are in "data".
 */
public class FacebookPhotosResponse {
    @SerializedName("data")
    List<FacebookPhoto> photos;

    public List<FacebookPhoto> getPhotos() {
        return photos;
    }
}
