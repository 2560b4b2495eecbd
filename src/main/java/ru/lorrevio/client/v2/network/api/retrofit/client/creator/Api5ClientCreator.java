/*
 * Configures the Retrofit client for Api5. The base URL comes from the currently selected server,
 * requests pass through Api5ClientInterceptor, and JSON is read by a Gson with custom adapters for
 * form fields, promo banners and tests. ApiClientCreator calls these overrides when it first
 * builds and caches the client.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client.creator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;

import ru.lorrevio.client.api.ServerInfo;
import ru.lorrevio.client.api.retrofit.FieldDeserializer;
import ru.lorrevio.client.api.retrofit.PromoMambaBannerTypeAdapter;
import ru.lorrevio.client.api.retrofit.TestsDeserializer;
import ru.lorrevio.client.model.Tests;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.promo.PromoMambaBanner;
import ru.lorrevio.client.v2.network.api.retrofit.client.Api5;
import ru.lorrevio.client.v2.network.api.retrofit.client.interceptor.Api5ClientInterceptor;

public class Api5ClientCreator extends ApiClientCreator<Api5> {
    public Api5ClientCreator() {
        super(Api5.class);
    }

    @Override
    public Interceptor createRequestInterceptor() {
        return new Api5ClientInterceptor();
    }

    @Override
    public String getEndpoint() {
        // Read only when ApiClientCreator first builds its Retrofit instance, so switching the
        // current server afterwards does not change the URL of an already cached client.
        return ServerInfo.getInstance().getCurrentServer().getBaseApiUrl();
    }

    @Override
    public String getLogTag() {
        return "MAMBA_API5";
    }

    @Override
    public boolean needSSLCheck() {
        return true;
    }

    @Override
    public Gson getGson() {
        // A new Gson is built on each call. Each registered adapter takes over parsing for exactly
        // its type, while every other type uses default reflection.
        return new GsonBuilder()
                .registerTypeAdapter(Field.class, new FieldDeserializer())
                .registerTypeAdapter(PromoMambaBanner.class, new PromoMambaBannerTypeAdapter())
                .registerTypeAdapter(Tests.class, new TestsDeserializer())
                .create();
    }
}
