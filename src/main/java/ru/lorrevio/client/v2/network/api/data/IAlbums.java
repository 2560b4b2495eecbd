/*
 * Read-only view of a profile's albums together with the profile that owns them.
 */
package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.api.IAlbum;
import ru.lorrevio.client.model.api.IProfile;

/**
 * Albums of a profile.
 */
public interface IAlbums {

    List<IAlbum> getAlbums();
    IProfile getProfile();
}
