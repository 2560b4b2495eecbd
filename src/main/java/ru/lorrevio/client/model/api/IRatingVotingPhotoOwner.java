/*
 * Read-only owner data for a rated photo: photo counters, profile, profile details and statuses.
 */
package ru.lorrevio.client.model.api;

import ru.lorrevio.client.model.api.v6.PhotoCounters;
import ru.lorrevio.client.model.api.v6.Profile;
import ru.lorrevio.client.model.api.v6.ProfileStatuses;

public interface IRatingVotingPhotoOwner {

    PhotoCounters getPhotoCounters();

    Profile getProfile();

    IProfileDetails getProfileDetails();

    ProfileStatuses getStatuses();
}
