/*
 * Decorates every Api6 request. It appends the locale query parameter and adds headers for the
 * client description, the wrapped-response feature flags, the feature set and a persistent device
 * id. It then adds the CSRF token read from the cookie store and hands off to ApiClientInterceptor
 * for cookies and the user agent. All header values and the locale map are built once in the
 * constructor and reused for every request. addCsrfToken and addCookies are public overridable
 * steps, and WambaStatisticsClientInterceptor turns both into no-ops.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client.interceptor;

import android.text.TextUtils;

import com.fasterxml.uuid.Generators;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.api.retrofit.MambaCookieManager;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.network.api.feature.ApiFeatureProvider;

public class Api6ClientInterceptor extends ApiClientInterceptor {
    private static final String TAG = Api6ClientInterceptor.class.getSimpleName();

    private static final String MAMBA_ANDROID_PLATFORM = "Android";
    private static final String MAMBA_WRAP_FEATURE = "wrapResponseInObject";
    private static final String MAMBA_BRAND_MIGRATION_FEATURE = "brandMigration";
    private static final String MAMBA_CLIENT_HEADER = "Mamba-Client";
    private static final String MAMBA_WRAP_HEADER = "Qapibara-Feature-Flags";
    private static final String MAMBA_FEATURES = "Mamba-Features";
    private static final String MAMBA_DEVICE_ID = "Mamba-Device-Id";
    private static final String MAMBA_CSRF_HEADER = "Csrf-Token";
    private static final String MAMBA_CSRF_COOKIE_NAME = "s_post";
    private static final String MAMBA_LOCALE_NAME = "_loc";

    /**
     * Holds the extra query parameters added to every URL. fillLocaleMap fills it once in the
     * constructor, so the locale stays fixed for the interceptor's lifetime.
     */
    private Map<String, String> mLocaleMap = new HashMap<>();
    private String mMambaClientHeader;
    private String mMambaWrapResponseHeader;
    private String mMambaDeviceIdHeader;
    private String mMambaFeatures;

    public Api6ClientInterceptor() {
        MambaClientHeader clientHeader = new MambaClientHeader();
        clientHeader.platform = MAMBA_ANDROID_PLATFORM;
        String brand = "Wamba";
        // Upper-cases the first character; the literal already starts upper-case, so the value
        // stays the same.
        clientHeader.brand = Character.toUpperCase(brand.charAt(0)) + brand.substring(1);
        // Parsed with Integer.valueOf at construction, so a non-numeric string here would throw
        // NumberFormatException when the interceptor is created.
        clientHeader.build = Integer.valueOf("66");
        clientHeader.internal_build = Long.valueOf(25741L);

        MambaWrapObjectHeader wrapHeader = new MambaWrapObjectHeader();
        wrapHeader.features.add(MAMBA_WRAP_FEATURE);
        wrapHeader.features.add(MAMBA_BRAND_MIGRATION_FEATURE);

        // Gson writes the fields under their @SerializedName keys, so internal_build appears as
        // "internal-build" in the header JSON.
        mMambaClientHeader = new Gson().toJson(clientHeader);
        // With the two features added above, this yields ["wrapResponseInObject",
        // "brandMigration"].
        mMambaWrapResponseHeader = wrapHeader.toJson();
        mMambaDeviceIdHeader = getDeviceId();
        mMambaFeatures = new ApiFeatureProvider().getFeatureHeader();
        fillLocaleMap();
    }

    /**
     * Returns the stored unique device id, generating and saving a time-based UUID if none exists yet.
     */
    private synchronized String getDeviceId() {
        SettingsManager settings = MambaApplication.getSettings();
        String uniqueId = settings.getUniqueId();
        if (uniqueId == null) {
            uniqueId = Generators.timeBasedGenerator().generate().toString();
            settings.setUniqueId(uniqueId);
        }
        return uniqueId;
    }

    /**
     * Adds the Csrf-Token header with the current value of the s_post cookie. The value is read
     * from the cookie manager each time this runs rather than cached.
     */
    public Request addCsrfToken(Request request) {
        return request.newBuilder()
                .addHeader(MAMBA_CSRF_HEADER, MambaCookieManager.getInstance().getCookieValueByName(MAMBA_CSRF_COOKIE_NAME))
                .build();
    }

    @Override
    public Request prepareRequest(Request original) {
        HttpUrl.Builder httpUrlBuilder = original.url().newBuilder();
        // The key "_loc[locale]" is percent-encoded, so the brackets become %5B and %5D, and the
        // pair is then added as already encoded. If encoding fails, the error is logged and this
        // parameter is skipped, but the request still goes out.
        for (Map.Entry<String, String> entry : mLocaleMap.entrySet()) {
            try {
                httpUrlBuilder.addEncodedQueryParameter(URLEncoder.encode(entry.getKey(), "UTF-8"), entry.getValue());
            } catch (UnsupportedEncodingException e) {
                LogHelper.e(TAG, "Failed to encode parameter key: ", e);
            }
        }

        // Builds a new request with the extended URL and the four fixed headers from the
        // constructor; the incoming request object is left unchanged.
        Request request = original.newBuilder()
                .url(httpUrlBuilder.build())
                .addHeader(MAMBA_CLIENT_HEADER, mMambaClientHeader)
                .addHeader(MAMBA_WRAP_HEADER, mMambaWrapResponseHeader)
                .addHeader(MAMBA_FEATURES, mMambaFeatures)
                .addHeader(MAMBA_DEVICE_ID, mMambaDeviceIdHeader)
                .build();

        // The CSRF step runs before super, so the final request carries the locale, the fixed
        // headers and the CSRF token, followed by cookies and the user agent from
        // ApiClientInterceptor.
        return super.prepareRequest(addCsrfToken(request));
    }

    private void fillLocaleMap() {
        // The locale value is read once here; with this single entry, each URL gets exactly one
        // _loc[locale] parameter.
        mLocaleMap.put(MAMBA_LOCALE_NAME + "[locale]", LocaleUtils.getLanguageWithCountryCode());
    }

    /**
     * Gson payload for MAMBA_CLIENT_HEADER. The private constructor limits creation to the
     * enclosing interceptor, and Gson reads the fields directly.
     */
    public static class MambaClientHeader {
        @SerializedName("brand")
        String brand;
        @SerializedName("build")
        int build;
        @SerializedName("internal-build")
        long internal_build;
        @SerializedName("platform")
        String platform;

        private MambaClientHeader() {
        }
    }

    /**
     * Holds the flag names sent in MAMBA_WRAP_HEADER; toJson serializes them by hand rather than
     * through Gson.
     */
    public static class MambaWrapObjectHeader {
        List<String> features = new ArrayList<>();

        private MambaWrapObjectHeader() {
        }

        /**
         * Serializes the features as a JSON array of strings.
         */
        private String toJson() {
            // Joins the names with a quote, comma, space, quote separator and wraps the result in
            // bracket-quote pairs, so features a and b give ["a", "b"].
            return "[\"" + TextUtils.join("\", \"", features) + "\"]";
        }
    }
}
