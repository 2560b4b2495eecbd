/*
 * Configures the Retrofit client for Api6 with a fixed versioned base URL, a plain Gson without
 * custom adapters, and Api6ClientInterceptor, which adds headers, the locale and the CSRF token.
 * ApiClientCreator builds and caches the client from these values.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client.creator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;

import ru.lorrevio.client.v2.network.api.retrofit.client.Api6;
import ru.lorrevio.client.v2.network.api.retrofit.client.interceptor.Api6ClientInterceptor;

public class Api6ClientCreator extends ApiClientCreator<Api6> {
    public Api6ClientCreator() {
        super(Api6.class);
    }

    @Override
    public Interceptor createRequestInterceptor() {
        return new Api6ClientInterceptor();
    }

    @Override
    public String getEndpoint() {
        // The trailing slash is required, because Retrofit rejects a base URL whose path does not
        // end in '/', and relative service paths resolve against it.
        return "https://api.service-host.example/v6/";
    }

    @Override
    public String getLogTag() {
        return "MAMBA_API6";
    }

    @Override
    public boolean needSSLCheck() {
        return true;
    }

    @Override
    public Gson getGson() {
        return new GsonBuilder().create();
    }
}
