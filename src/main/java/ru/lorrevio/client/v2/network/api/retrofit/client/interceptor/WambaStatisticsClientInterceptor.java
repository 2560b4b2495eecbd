/*
 * Reuses the Api6 locale parameter and fixed headers but sends no CSRF token or cookies. The base
 * class adds User-Agent inside addCookies, so that header is dropped as well.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client.interceptor;

import okhttp3.Request;

public class WambaStatisticsClientInterceptor extends Api6ClientInterceptor {

    @Override
    public Request addCookies(Request request) {
        return request;
    }

    @Override
    public Request addCsrfToken(Request request) {
        return request;
    }
}
