/*
 * Configures the statistics client with a fixed plain-HTTP base URL and a default Gson. Its
 * WambaStatisticsClientInterceptor sends the Api6 locale and headers but no cookies, CSRF token or
 * user agent. ApiClientCreator builds and caches the client from these values, and needSSLCheck
 * reports false.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client.creator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;

import ru.lorrevio.client.v2.network.api.retrofit.client.WambaStatistics;
import ru.lorrevio.client.v2.network.api.retrofit.client.interceptor.WambaStatisticsClientInterceptor;

public class WambaStatisticsClientCreator extends ApiClientCreator<WambaStatistics> {

    public WambaStatisticsClientCreator() {
        super(WambaStatistics.class);
    }

    @Override
    public String getLogTag() {
        return "WAMBA_STAT_SERVER";
    }

    @Override
    public String getEndpoint() {
        return "http://statistics.cdn-host.example/";
    }

    @Override
    public boolean needSSLCheck() {
        return false;
    }

    @Override
    public Interceptor createRequestInterceptor() {
        return new WambaStatisticsClientInterceptor();
    }


    @Override
    public Gson getGson() {
        // No custom adapters are registered, so statistics responses are parsed by field
        // reflection.
        return new GsonBuilder()
                .create();
    }

}
