/*
 * Base OkHttp interceptor for the API clients. intercept passes each outgoing request through
 * prepareRequest, which subclasses extend before delegating back here, ending in addCookies.
 * addCookies builds a Cookie header from the shared cookie store for the request URI and adds the
 * User-Agent computed once in the constructor.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client.interceptor;

import android.os.Build;

import java.io.IOException;
import java.net.HttpCookie;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ru.lorrevio.client.api.retrofit.MambaCookieManager;

public class ApiClientInterceptor implements Interceptor {

    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_COOKIE = "Cookie";

    private final String mUserAgent;

    public ApiClientInterceptor() {
        mUserAgent = createUserAgent();
    }

    private String createUserAgent() {
        // Keeps only the text before the first space: "4.66.0 (25741)" splits into "4.66.0" and
        // "(25741)", and only the first part is used.
        String[] apiVersion = "4.66.0 (25741)".split(" ");
        String appVersion = "";
        if (apiVersion.length > 0) {
            appVersion = apiVersion[0];
        }

        // Gives the manufacturer and model, then "; Android " with the OS release, then ";
        // 4.66.0".
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; " + appVersion;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The prepared request replaces the original for the rest of the chain, so later
        // interceptors and the server see the added headers.
        return chain.proceed(prepareRequest(chain.request()));
    }

    /**
     * Prepares the request before it is sent; by default adds the cookies and the user agent.
     *
     * @param request input request
     * @return request after processing
     */
    public Request prepareRequest(final Request request) {
        return addCookies(request);
    }

    public Request addCookies(final Request request) {
        StringBuilder cookieStringBuilder = new StringBuilder();
        // Uses only the cookies the store returns for this request's URI. Each is written as
        // name=value, with "; " before every cookie after the first, so a=1 and b=2 give "a=1;
        // b=2".
        for (HttpCookie cookie : MambaCookieManager.getInstance().getCookieStore().get(request.url().uri())) {
            if (!cookieStringBuilder.toString().equals("")) {
                cookieStringBuilder.append("; ");
            }
            cookieStringBuilder.append(cookie.getName());
            cookieStringBuilder.append("=");
            cookieStringBuilder.append(cookie.getValue());
        }

        // The Cookie header is added even when no cookie matched, with an empty value; User-Agent
        // is added only here, so overriding addCookies drops it too.
        return request.newBuilder()
                .addHeader(HEADER_COOKIE, cookieStringBuilder.toString())
                .addHeader(HEADER_USER_AGENT, mUserAgent)
                .build();
    }
}
