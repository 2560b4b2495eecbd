package ru.lorrevio.client.ui.fragment.photo.strategy;

import java.util.List;

import ru.lorrevio.client.model.api.v4.Album;

/**
 * Told when the albums of a photo source have loaded, or that they could not be.
 */
public interface LoadAlbumsCallback {

    void onAlbumsLoaded(List<Album> albums);

    void onLoadingFail();
}
