package ru.lorrevio.client.v2.network.api.data.holder;

/**
 * The album of photos sent in chats, with the limits of sending.
 */
public interface IAttachAlbumHolder extends IAlbumHolder {

    int getMaxPhotosInAlbum();
    int getMaxPhotosInMessage();
}
