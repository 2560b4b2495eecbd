/*
 * Holds a photo owner's profile, statuses, profile details and photo counters, which Gson reads
 * from four separate JSON keys; getProfile joins the statuses into the profile before handing it
 * out.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IProfileDetails;
import ru.lorrevio.client.model.api.IRatingVotingPhotoOwner;

public class EncountersPhotoOwner implements IRatingVotingPhotoOwner {

    @SerializedName("profile")
    private Profile mProfile;

    @SerializedName("statuses")
    private ProfileStatuses mStatuses;

    @SerializedName("profileDetails")
    private ProfileDetails mProfileDetails;

    @SerializedName("photoCounters")
    private PhotoCounters mPhotoCounters;

    @Override
    public Profile getProfile() {
        // Copies the separately parsed statuses into the profile on every call, so callers see
        // them through getProfile; with null statuses the profile is returned as parsed, and
        // mProfile must be non-null whenever statuses are present.
        if (mStatuses != null) {
            mProfile.setProfileStatuses(mStatuses);
        }
        return mProfile;
    }

    @Override
    public PhotoCounters getPhotoCounters() {
        return mPhotoCounters;
    }

    @Override
    public IProfileDetails getProfileDetails() {
        return mProfileDetails;
    }

    @Override
    public ProfileStatuses getStatuses() {
        return mStatuses;
    }
}
