package ru.lorrevio.client.v2.view.photoline;

/**
 * Events of the photoline fragments for their host activity.
 */
public interface IRideOnPhotolineListener {

    void onPhotoAddedToAlbum();

    void onPhotoAddedToPhotoline(String message);
}
