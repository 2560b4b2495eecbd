package ru.lorrevio.client.v2.domain.social.facebook.model.album;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of a Graph albums list: the albums are in "data".
 */
public class FacebookAlbumsResponse {
    @SerializedName("data")
    List<FacebookAlbum> albums;

    public List<FacebookAlbum> getAlbums() {
        return albums;
    }
}
