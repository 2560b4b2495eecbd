package ru.lorrevio.client.v2.view.photoalbum;

import ru.lorrevio.client.v2.view.support.content.PhotoUploadHelper;

/**
 * A screen that uploads photos through its own {@link PhotoUploadHelper}.
 */
public interface PhotoUploader {

    PhotoUploadHelper getPhotoUploadHelper();
}
