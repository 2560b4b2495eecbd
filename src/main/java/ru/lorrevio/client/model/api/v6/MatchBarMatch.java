/*
 * Bundles a match bar entry: a match, the number of new matches, the matched user's profile and a
 * photo. The photo comes from the JSON key userpic and is returned by getPhoto, while getProfile
 * exposes the concrete Profile only as IProfile.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.v2.network.api.data.IMatchBarMatch;

public class MatchBarMatch implements IMatchBarMatch {

    @SerializedName("match")
    private Match mMatch;

    @SerializedName("newMatchesNum")
    private int mNewMatchesNum;

    @SerializedName("profile")
    private Profile mProfile;

    @SerializedName("userpic")
    private Photo mPhotoUrls;

    @Override
    public Photo getPhoto() {
        return mPhotoUrls;
    }

    @Override
    public Match getMatch() {
        return mMatch;
    }

    @Override
    public int getNewMatchesNum() {
        return mNewMatchesNum;
    }

    @Override
    public IProfile getProfile() {
        return mProfile;
    }
}
