package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.api.IProfileMini;

/**
 * Data common to every API response: authorization flag, the current user's mini profile and a message.
 */
public interface IApiData {

    boolean isAuthorized();
    IProfileMini getMiniProfile();
    String getMessage();
}
