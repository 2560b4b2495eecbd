/*
 * Parsed albums reply holding the album list and a Profile from the anketa key.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.v5.Album;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.v2.network.api.data.IAlbums;

public class GetAlbumsResponse extends RetrofitResponseApi5 implements IAlbums {

    /**
     * Because this starts as an empty list, getAlbums can still loop when the albums key is
     * absent.
     */
    @SerializedName("albums")
    private List<Album> mAlbums = new ArrayList<>();

    @SerializedName("anketa")
    private Profile mProfile;

    /**
     * Builds a fresh IAlbum list on each call, so callers can change it without touching the
     * parsed field.
     */
    @Override
    public List<IAlbum> getAlbums() {
        List<IAlbum> albums = new ArrayList<>();
        for (IAlbum album : mAlbums) {
            albums.add(album);
        }
        return albums;
    }

    @Override
    public Profile getProfile() {
        return mProfile;
    }
}
