/*
 * API 5 response that Gson fills from the album key, and getAlbum narrows IAlbumHolder's return
 * type to the concrete Album.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v5.Album;
import ru.lorrevio.client.v2.network.api.data.holder.IAlbumHolder;

/**
 * An album with its photos.
 */
public class AlbumResponse extends RetrofitResponseApi5 implements IAlbumHolder {

    @SerializedName("album")
    private Album mAlbum;

    /**
     * Returns null when the album key is absent.
     */
    @Override
    public Album getAlbum() {
        return mAlbum;
    }
}
