package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.Gifts;
import ru.lorrevio.client.model.api.IProfile;

/**
 * Gifts received by a profile.
 */
public interface IGifts extends IApiDataEx {

    IProfile getProfile();
    Gifts getGifts();
}
