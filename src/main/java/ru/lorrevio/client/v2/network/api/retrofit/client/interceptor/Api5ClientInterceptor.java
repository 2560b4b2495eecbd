/*
 * Adds the Api5 request parameters: every URL gets the language code and dateType=timestamp, and
 * every request gets the feature header. The result then passes to ApiClientInterceptor, which
 * adds cookies and the user agent.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client.interceptor;

import okhttp3.HttpUrl;
import okhttp3.Request;

import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.v2.network.api.feature.ApiFeatureProvider;

public class Api5ClientInterceptor extends ApiClientInterceptor {
    private static final String MAMBA_FEATURES = "Mamba-Features";
    private static final String DATETYPE_PARAM_NAME = "dateType";
    private static final String LANGID_PARAM_NAME = "langId";

    private String mMambaFeatures;

    public Api5ClientInterceptor() {
        // Computed once per interceptor, and the cached HTTP client keeps one interceptor, so
        // later feature changes are not sent.
        mMambaFeatures = new ApiFeatureProvider().getFeatureHeader();
    }
    @Override
    public Request prepareRequest(Request original) {
        // The language code is read on every request, so a locale change applies from the next
        // call.
        HttpUrl.Builder httpUrlBuilder = original.url().newBuilder()
                .addQueryParameter(LANGID_PARAM_NAME, LocaleUtils.getLanguageCode())
                .addQueryParameter(DATETYPE_PARAM_NAME, "timestamp");

        Request request = original.newBuilder()
                .url(httpUrlBuilder.build())
                .addHeader(MAMBA_FEATURES, mMambaFeatures)
                .build();

        return super.prepareRequest(request);
    }
}
