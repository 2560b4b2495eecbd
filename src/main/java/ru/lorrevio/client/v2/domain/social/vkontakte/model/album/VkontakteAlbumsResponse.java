/*
 * Gson target for an albums reply: the top-level response object maps to VkontakteAlbums, whose
 * count and items fields become the count and the list of VkontakteAlbum.
 */
package ru.lorrevio.client.v2.domain.social.vkontakte.model.album;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VkontakteAlbumsResponse {
    @SerializedName("response")
    VkontakteAlbums payload;

    public VkontakteAlbums getPayload() {
        return payload;
    }

    public static class VkontakteAlbums {
        @SerializedName("count")
        int count;

        @SerializedName("items")
        List<VkontakteAlbum> albums;

        public List<VkontakteAlbum> getAlbums() {
            return albums;
        }

        public int getCount() {
            return count;
        }
    }
}
