package ru.lorrevio.client.v2.network.api.retrofit.response;

import ru.lorrevio.client.v2.network.api.data.IResponse;

/**
 * A response body parsed by Retrofit.
 */
public interface RetrofitResponse extends IResponse {

    /**
     * Runs once on the parsed body before it is handed to the caller.
     */
    void preprocess();
}
