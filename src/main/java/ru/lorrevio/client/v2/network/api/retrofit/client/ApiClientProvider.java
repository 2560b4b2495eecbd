/*
 * Maps each API interface class to the creator that builds its client and its error-body
 * converter, behind one lazily created shared instance. Callers pass an interface class to
 * getClient or getErrorConverter, the lookup picks the registered creator, and an unregistered
 * class yields null. Registration happens in the private constructor.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import ru.lorrevio.client.v2.network.api.retrofit.client.creator.Api5ClientCreator;
import ru.lorrevio.client.v2.network.api.retrofit.client.creator.Api6ClientCreator;
import ru.lorrevio.client.v2.network.api.retrofit.client.creator.ApiClientCreator;
import ru.lorrevio.client.v2.network.api.retrofit.client.creator.InstagramClientCreator;
import ru.lorrevio.client.v2.network.api.retrofit.client.creator.WambaStatisticsClientCreator;

public class ApiClientProvider {
    private static ApiClientProvider sInstance;

    private Map<Class<?>, ApiClientCreator> mApiClientCreatorMap = new HashMap<>();

    private ApiClientProvider() {
        mApiClientCreatorMap.put(Api5.class, new Api5ClientCreator());
        mApiClientCreatorMap.put(Api6.class, new Api6ClientCreator());
        mApiClientCreatorMap.put(InstagramClient.class, new InstagramClientCreator());
        mApiClientCreatorMap.put(WambaStatistics.class, new WambaStatisticsClientCreator());
    }

    /**
     * Synchronized so that concurrent first calls cannot each build a separate provider.
     */
    public static synchronized ApiClientProvider getInstance() {
        if(sInstance == null) {
            sInstance = new ApiClientProvider();
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public <ApiClientClass>ApiClientClass getClient(Class<ApiClientClass> clientClass) {
        if(mApiClientCreatorMap.containsKey(clientClass)) {
            // The unchecked cast relies on the creator registered under this key returning an
            // instance of that same interface.
            return (ApiClientClass) (mApiClientCreatorMap.get(clientClass)).create();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <ApiClientClass, ErrorClass>Converter<ResponseBody, ErrorClass> getErrorConverter(
            Class<ApiClientClass> clientClass, Class<ErrorClass> errorClass) {
        // Delegates to the matching creator; for example, passing an unregistered interface
        // returns null rather than throwing.
        if(mApiClientCreatorMap.containsKey(clientClass)) {
            return (mApiClientCreatorMap.get(clientClass)).getErrorConverter(errorClass);
        }
        return null;
    }
}
