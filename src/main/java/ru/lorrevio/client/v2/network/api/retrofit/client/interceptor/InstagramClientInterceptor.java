/*
 * Appends the access token as the access_token query parameter to every request URL, then lets
 * ApiClientInterceptor add cookies and the user agent.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client.interceptor;

import okhttp3.HttpUrl;
import okhttp3.Request;

import ru.lorrevio.client.v2.domain.social.instagram.session.InstagramAccessHelper;

public class InstagramClientInterceptor extends ApiClientInterceptor {
    private static final String ACCESS_TOKEN_QUERY_PARAM = "access_token";

    @Override
    public Request prepareRequest(final Request original) {
        // The token is fetched on each request, so a newly stored token applies to the next call
        // without rebuilding the client.
        HttpUrl.Builder httpUrlBuilder = original.url().newBuilder()
                .addQueryParameter(ACCESS_TOKEN_QUERY_PARAM, InstagramAccessHelper.getAccessToken());

        Request request = original.newBuilder()
                .url(httpUrlBuilder.build())
                .build();

        return super.prepareRequest(request);
    }
}
