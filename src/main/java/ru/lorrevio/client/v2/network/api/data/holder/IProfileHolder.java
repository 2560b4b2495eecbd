/*
 * Gives access to one IProfile carried by a response.
 */
package ru.lorrevio.client.v2.network.api.data.holder;

import ru.lorrevio.client.model.api.IProfile;

/**
 * A profile.
 */
public interface IProfileHolder {

    IProfile getProfile();
}
