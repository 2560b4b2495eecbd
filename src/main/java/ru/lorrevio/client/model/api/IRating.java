/*
 * Holds a list of rating photos and an offset photo id.
 */
package ru.lorrevio.client.model.api;

import java.util.List;

public interface IRating {

    long getOffsetPhotoId();

    List<IEncountersPhoto> getRatingPhotos();
}
