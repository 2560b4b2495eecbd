/*
 * One match bar entry, bundling a profile, a photo, a Match record and its own new-match count.
 */
package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.v6.Match;

public interface IMatchBarMatch {
    IProfile getProfile();

    IPhoto getPhoto();

    Match getMatch();

    int getNewMatchesNum();
}
