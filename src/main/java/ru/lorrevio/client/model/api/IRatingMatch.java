/*
 * Read-only match record: an elections string, the initiator's owner data, and the id and URL set
 * for each side's photo.
 */
package ru.lorrevio.client.model.api;

import ru.lorrevio.client.model.api.v6.EncountersPhotoOwner;
import ru.lorrevio.client.model.api.v6.PhotoUrls;

public interface IRatingMatch {

    public String getElections();

    public EncountersPhotoOwner getInitiator();

    public long getInitiatorPhotoId();

    public PhotoUrls getInitiatorPhotoUrls();

    public long getMatcherPhotoId();

    public PhotoUrls getMatcherPhotoUrls();
}
