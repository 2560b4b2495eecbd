package ru.lorrevio.client.v2.domain.social.vkontakte.model.photo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of the photos reply: the top-level "response" object holds the "items" list.
 */
public class VkontaktePhotosResponse {
    @SerializedName("response")
    VkontaktePhotos payload;

    public VkontaktePhotos getPayload() {
        return payload;
    }

    public static class VkontaktePhotos {
        @SerializedName("items")
        List<VkontaktePhoto> photos;

        public List<VkontaktePhoto> getPhotos() {
            return photos;
        }
    }
}
