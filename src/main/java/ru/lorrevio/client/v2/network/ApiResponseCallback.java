/*
 * Receives parsed API data of the generic type; error handling comes from ErrorEventListener.
 */
package ru.lorrevio.client.v2.network;

import ru.lorrevio.client.v2.network.api.error.ErrorEventListener;

public interface ApiResponseCallback<ResponseDataClass> extends ErrorEventListener {
    void onApiResponse(ResponseDataClass data);
}
