/*
 * Extends AlbumResponse, so it reads the same album key, and adds two sending limits read from
 * maxPhotosInAlbum and maxPhotosInMessage.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.holder.IAttachAlbumHolder;

/**
 * The album of photos sent in chats, with the limits of sending.
 */
public class AttachAlbumResponse extends AlbumResponse implements IAttachAlbumHolder {

    /**
     * Stays 0 when the key is missing, because Gson leaves an absent primitive at its default.
     */
    @SerializedName("maxPhotosInAlbum")
    private int mMaxPhotosInAlbum;

    @SerializedName("maxPhotosInMessage")
    private int mMaxPhotosInMessage;

    @Override
    public int getMaxPhotosInAlbum() {
        return mMaxPhotosInAlbum;
    }

    @Override
    public int getMaxPhotosInMessage() {
        return mMaxPhotosInMessage;
    }
}
