/*
 * Read-only photo view: id, URL set, extra URL sets, owner data and profile, and a featured-liker
 * flag.
 */
package ru.lorrevio.client.model.api;

import java.util.List;

import ru.lorrevio.client.model.api.v6.EncountersPhotoOwner;
import ru.lorrevio.client.model.api.v6.PhotoUrls;

public interface IEncountersPhoto {

    EncountersPhotoOwner getEncountersPhotoOwner();

    long getPhotoId();

    IProfile getPhotoOwnerProfile();

    PhotoUrls getPhotoUrls();

    List<PhotoUrls> getExtraPhotos();

    boolean hasFeaturedLiker();
}
