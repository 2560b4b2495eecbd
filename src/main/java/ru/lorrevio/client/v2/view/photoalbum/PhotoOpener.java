/*
 * Callback for opening a photo by its id, with an int named controller.
 */
package ru.lorrevio.client.v2.view.photoalbum;

public interface PhotoOpener {
    void openPhoto(long photoId, int controller);
}
