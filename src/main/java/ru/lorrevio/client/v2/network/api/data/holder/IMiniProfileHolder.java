package ru.lorrevio.client.v2.network.api.data.holder;

import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.v2.network.api.data.IApiData;

/**
 * The mini profile of the user.
 */
public interface IMiniProfileHolder extends IApiData {

    IProfileMini getAnketaMini();
}
