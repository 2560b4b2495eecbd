package ru.lorrevio.client.v2.network.api.data.holder;

import ru.lorrevio.client.model.api.IAlbum;

/**
 * An album with its photos.
 */
public interface IAlbumHolder {

    IAlbum getAlbum();
}
