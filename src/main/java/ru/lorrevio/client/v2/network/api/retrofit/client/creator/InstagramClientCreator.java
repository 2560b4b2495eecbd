/*
 * Configures a Retrofit client for the Instagram API with a fixed v1 base URL, a default Gson and
 * InstagramClientInterceptor, which appends the access token to every request. needSSLCheck
 * reports false for this client, and building and caching come from ApiClientCreator.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client.creator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;

import ru.lorrevio.client.v2.network.api.retrofit.client.InstagramClient;
import ru.lorrevio.client.v2.network.api.retrofit.client.interceptor.InstagramClientInterceptor;

public class InstagramClientCreator extends ApiClientCreator<InstagramClient> {

    public InstagramClientCreator() {
        super(InstagramClient.class);
    }

    @Override
    public String getLogTag() {
        return "INSTAGRAM_API";
    }

    @Override
    public String getEndpoint() {
        return "https://api.instagram.com/v1/";
    }

    @Override
    public boolean needSSLCheck() {
        return false;
    }

    @Override
    public Gson getGson() {
        // No adapters are registered, so responses map onto InstagramClient's types by plain field
        // reflection.
        return new GsonBuilder()
                .create();
    }

    @Override
    public Interceptor createRequestInterceptor() {
        return new InstagramClientInterceptor();
    }
}
