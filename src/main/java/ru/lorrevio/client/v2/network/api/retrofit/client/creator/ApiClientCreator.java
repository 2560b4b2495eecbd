/*
 * Builds one Retrofit API client per subclass, which supplies the base URL, log tag, Gson and
 * request interceptor. This class wires them into an OkHttp client with shared cookies, timeouts
 * and logging. The call path is create, then buildClient, then getRetrofit, then createHttpClient.
 * The Retrofit instance and the client proxy are each built lazily once and then reused, so
 * subclass values are read only on the first build, and getErrorConverter shares that same
 * Retrofit instance.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client.creator;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.api.retrofit.MambaCookieManager;
import ru.lorrevio.client.util.LogHelper;

public abstract class ApiClientCreator<ApiClientClass> {
    private static final String TAG = "ApiClientCreator";

    private Retrofit mRetrofit;
    private ApiClientClass mClient;

    protected Class<ApiClientClass> mClass;

    public static final int DEFAULT_TIMEOUT_IN_SECONDS = 10;

    public static final int READ_TIMEOUT_IN_SECONDS = 30;

    public ApiClientCreator(Class<ApiClientClass> clientClass) {
        mClass = clientClass;
    }

    public abstract String getLogTag();

    public abstract String getEndpoint();

    public abstract boolean needSSLCheck();

    public abstract Gson getGson();

    public abstract Interceptor createRequestInterceptor();

    /**
     * Returns the cached client and builds it only on the first call; every later call returns
     * that same proxy.
     */
    public final ApiClientClass create() {
        if (mClient == null) {
            mClient = buildClient();
        }
        return mClient;
    }

    public OkHttpClient createHttpClient() {
        // Interceptors run in the order they are added, so the logger sees the request after the
        // subclass interceptor has added its headers, query parameters and cookies. Connections
        // and writes time out after 10 s, and reads after 30 s.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(MambaCookieManager.getInstance()))
                .connectTimeout(DEFAULT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(createRequestInterceptor())
                .addInterceptor(createLoggingInterceptor());

        return okHttpClientBuilder.build();
    }

    public Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogHelper.d(getLogTag(), message);
            }
        });
        // Bodies are logged only in debug builds; otherwise NONE keeps request and response
        // content out of the log.
        loggingInterceptor.setLevel(
                MambaApplication.IS_DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE
        );
        return loggingInterceptor;
    }

    public Retrofit getRetrofit() {
        if (mRetrofit == null) {
            // Retrofit asks converter factories in the order they are added, so
            // NullOnEmptyConverterFactory gets the first chance at each response type and Gson
            // handles whatever it declines.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(getEndpoint())
                    .client(createHttpClient())
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .build();
        }
        return mRetrofit;
    }

    public ApiClientClass buildClient() {
        return getRetrofit().create(mClass);
    }

    /**
     * Uses the shared Retrofit converters with no annotations, so an error body goes through the
     * same converter chain as a normal response.
     */
    public <ErrorClassType> Converter<ResponseBody, ErrorClassType> getErrorConverter(Class<ErrorClassType> errorClass) {
        return getRetrofit().responseBodyConverter(errorClass, new Annotation[0]);
    }
}
