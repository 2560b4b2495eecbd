/*
 * Turns failed or error-carrying API calls into ApiError objects. There are three entry points: a
 * Throwable from a call, a Retrofit Response, or an already parsed response body. Each narrows its
 * input down and ends in createError(int type, int code, extraInfo), which builds the error with
 * its blocking flag and a freshly created resolve strategy. Server codes become error types
 * through static tables: integer codes for the v5 API, string codes for the v6 API, and a string
 * key table that only getApiExceptionKey reads. The instance holds no state of its own, since
 * every table is static and filled once in a static initialiser.
 */
package ru.lorrevio.client.v2.network.api.error;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.network.api.data.IResponse;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.ContactCreateDisallowedResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.FinishRegistrationResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.GdprStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.IncorrectCredentialsResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.IpBlockedResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.MigrationStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.NeedEmailConfirmationResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.NetworkConnectionLostResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.NotAuthorizedResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.NotInSearchErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.ProfileDailyLimitExceededResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.RealStatusResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.RedirectToAuthErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.ShowSnackbarStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.TrackerBlockErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.TrackerUpdateResolveStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.UserBlockedResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.UserCloseRegistration;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.UserDeletedResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.UserIgnoredResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.UserPersonalRejectedResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.retrofit.client.Api5;
import ru.lorrevio.client.v2.network.api.retrofit.client.ApiClientProvider;
import ru.lorrevio.client.v2.network.api.retrofit.response.RetrofitErrorResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.RetrofitResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.RetrofitResponseApi5;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RetrofitResponseApi6;
import ru.lorrevio.client.v2.network.api.retrofit.serialization.Api6ErrorDeserializer;

public class ApiErrorFactory {

    public static final String ERROR_CODE_REQUEST_INVALID = "request_invalid";

    /**
     * Substrings searched for in the request URL to choose how the error body is parsed; the v5
     * check runs first, so a URL containing both goes the v5 way.
     */
    private static final String API_5_PREFIX = "v5";
    private static final String API_6_PREFIX = "v6";

    protected static final String TAG = ApiErrorFactory.class.getSimpleName();

    /**
     * Типы ошибок, которые считаются блокирующими
     */
    private static final List<Integer> sBlockingErrors = new ArrayList<>();

    static {
        // Membership here alone decides the isBlocking flag of a built ApiError, which
        // ErrorEventDispatcher uses to filter listeners registered for blocking errors only.
        sBlockingErrors.add(ApiError.PERSONAL_DATA_REJECTED);
        sBlockingErrors.add(ApiError.PROFILE_BLOCKED);
        sBlockingErrors.add(ApiError.REGISTRATION_NOT_FINISHED);
        sBlockingErrors.add(ApiError.INVALID_SECRET);
        sBlockingErrors.add(ApiError.NETWORK_ERROR);
        sBlockingErrors.add(ApiError.UNEXPECTED_RESPONSE);
    }

    private static final int HTTP_OK = 200;

    /**
     * Maps an API 4 error key to an error type; it is read only in reverse by getApiExceptionKey,
     * where type 47 gives back "ConfirmRegistration".
     */
    private static final Map<String, Integer> sApi4ErrorCodes = new HashMap<>();

    static {
        sApi4ErrorCodes.put("ConfirmRegistration", 47);
    }

    /**
     * Each key maps to itself, so the table acts as a list of accepted v5 codes: code 47 becomes
     * type 47, while an unlisted code such as 999 becomes ApiError.UNKNOWN, although createError
     * still keeps 999 as the error code.
     */
    private static final Map<Integer, Integer> sApi5ErrorCodes = new HashMap<>();
    static {
        sApi5ErrorCodes.put(-5, -5);
        sApi5ErrorCodes.put(0, 0);
        sApi5ErrorCodes.put(1, 1);
        sApi5ErrorCodes.put(2, 2);
        sApi5ErrorCodes.put(4, 4);
        sApi5ErrorCodes.put(5, 5);
        sApi5ErrorCodes.put(6, 6);
        sApi5ErrorCodes.put(21, 21);
        sApi5ErrorCodes.put(26, 26);
        sApi5ErrorCodes.put(27, 27);
        sApi5ErrorCodes.put(30, 30);
        sApi5ErrorCodes.put(31, 31);
        sApi5ErrorCodes.put(32, 32);
        sApi5ErrorCodes.put(33, 33);
        sApi5ErrorCodes.put(37, 37);
        sApi5ErrorCodes.put(40, 40);
        sApi5ErrorCodes.put(47, 47);
        sApi5ErrorCodes.put(54, 54);
        sApi5ErrorCodes.put(71, 71);
        sApi5ErrorCodes.put(77, 77);
        sApi5ErrorCodes.put(78, 78);
        sApi5ErrorCodes.put(79, 79);
        sApi5ErrorCodes.put(107, 107);
        sApi5ErrorCodes.put(110, 110);
        sApi5ErrorCodes.put(119, 119);
        sApi5ErrorCodes.put(123, 123);
        sApi5ErrorCodes.put(127, 127);
        sApi5ErrorCodes.put(128, 128);
        sApi5ErrorCodes.put(131, 131);
        sApi5ErrorCodes.put(136, 136);
        sApi5ErrorCodes.put(181, 181);
        sApi5ErrorCodes.put(301, 301);
        sApi5ErrorCodes.put(302, 302);
        sApi5ErrorCodes.put(303, 303);
        sApi5ErrorCodes.put(198, 198);
        sApi5ErrorCodes.put(199, 199);
    }

    /**
     * Maps v6 string codes into the same integer type space as the v5 codes; for example "auth"
     * gives 31, the same value v5 lists. An unknown string yields ApiError.UNKNOWN for both type
     * and code.
     */
    private static final Map<String, Integer> sApi6ErrorCodes = new HashMap<>();

    static {
        sApi6ErrorCodes.put("user_banned", 32);
        sApi6ErrorCodes.put("auth", 31);
        sApi6ErrorCodes.put("profile_rejected", 2);
        sApi6ErrorCodes.put("captcha", 26);
        sApi6ErrorCodes.put("blocked_tracker", 131);
        sApi6ErrorCodes.put("blocked_ip", 27);
        sApi6ErrorCodes.put("real_status", 1);
        sApi6ErrorCodes.put("user_deleted", 30);
        sApi6ErrorCodes.put("internal", -5);
        sApi6ErrorCodes.put("rating_photo_not_found", 404);
        sApi6ErrorCodes.put("limit_exceeded", 301);
        sApi6ErrorCodes.put("vip_limit_exceeded", 302);
        sApi6ErrorCodes.put("phone_verification_code_is_expired_or_invalid", 74);
        sApi6ErrorCodes.put("social_account_is_not_verified", 72);
        sApi6ErrorCodes.put("social_account_was_already_used_for_verification", 73);
        sApi6ErrorCodes.put("phone_number_is_not_unique", 75);
        sApi6ErrorCodes.put("user_must_start_migration", 78);
        sApi6ErrorCodes.put("user_must_finish_migration", 79);
        sApi6ErrorCodes.put("publish_to_regular_is_forbidden", 122);
        sApi6ErrorCodes.put("password_is_required", 81);
        sApi6ErrorCodes.put("password_is_wrong", 82);
        sApi6ErrorCodes.put("email_is_not_valid_for_deleting_account", 403);
        sApi6ErrorCodes.put("user_account_was_deactivated", 199);
        sApi6ErrorCodes.put("user_account_is_in_process_of_permanent_removal", 198);
        sApi6ErrorCodes.put("account_is_in_process_of_permanent_removal", 405);
        sApi6ErrorCodes.put("photo_verification_corrupt_image", 501);
        sApi6ErrorCodes.put("photo_verification_small_image", 502);
        sApi6ErrorCodes.put("photo_verification_wrong_proportions", 503);
        sApi6ErrorCodes.put("photo_verification_its_me_album_is_empty", 500);
    }

    private static ApiErrorFactory sInstance;
    /**
     * Lazily creates the single instance; synchronized so two threads calling it first cannot each
     * create one.
     */
    public static synchronized ApiErrorFactory getInstance() {
        if (null == sInstance) {
            sInstance = new ApiErrorFactory();
        }
        return sInstance;
    }

    /**
     * Carries the message, extra messages and response from parsing into the builder, and each
     * field may stay null, as for a thrown network exception. It is a non-static inner class with
     * a private constructor, so only the factory creates it.
     */
    public class AdditionalErrorInfo {
        public IResponse response;
        public String message;
        public Map<String, String> extraMessages;

        private AdditionalErrorInfo() {
        }
    }

    /**
     * Ключ ошибки апи 4 по типу ошибки
     */
    public static String getApiExceptionKey(int errorCode) {
        // Reverse lookup by value, done as a linear scan of the keys; a type not in the table,
        // such as 31, returns null.
        if (sApi4ErrorCodes.containsValue(errorCode)) {
            for (String strKey : sApi4ErrorCodes.keySet()) {
                if (sApi4ErrorCodes.get(strKey) == errorCode) {
                    return strKey;
                }
            }
        }
        return null;
    }

    /**
     * Стратегия разрешения ошибки по её типу
     */
    public static ResolveErrorStrategy getResolveErrorStrategy(int errorType) {

        // Returns a new strategy object on each call and null for any type not listed here. An
        // ApiError built for an unlisted type therefore carries a null strategy.
        switch (errorType) {
            case ApiError.USER_DELETED:
            case ApiError.USER_ACCOUNT_IS_IN_PROCESS_OF_PERMANENT_REMOVAL:
                return new UserDeletedResolveErrorStrategy();
            case ApiError.INCORRECT_CREDENTIALS:
                return new IncorrectCredentialsResolveErrorStrategy();
            case ApiError.PERSONAL_DATA_REJECTED:
                return new UserPersonalRejectedResolveErrorStrategy();
            case ApiError.NOT_REAL:
                return new RealStatusResolveErrorStrategy();
            case ApiError.NETWORK_ERROR:
                return new NetworkConnectionLostResolveErrorStrategy();
            case ApiError.TRACKER_UPDATE_REQUIRED:
                return new TrackerUpdateResolveStrategy();
            case ApiError.INTERNAL_ERROR:
            case ApiError.CHAT_BLOCKED:
                return new ShowSnackbarStrategy();
            case ApiError.REGISTRATION_NOT_FINISHED:
                return new FinishRegistrationResolveErrorStrategy();
            case ApiError.COMMENT_NOT_SEND:
                return new ShowSnackbarStrategy();
            case ApiError.PROFILE_MAX_DAILY_LIMIT_EXCEEDED:
                // The boolean tells the maximum daily limit apart from the ordinary daily limit;
                // both share one strategy class.
                return new ProfileDailyLimitExceededResolveErrorStrategy(true);
            case ApiError.PROFILE_DAILY_LIMIT_EXCEEDED:
                return new ProfileDailyLimitExceededResolveErrorStrategy(false);
            case ApiError.CONTACT_CREATE_DISALLOWED:
                return new ContactCreateDisallowedResolveErrorStrategy();
            case ApiError.NOT_AUTHORIZED:
                return new NotAuthorizedResolveErrorStrategy();
            case ApiError.USER_BLOCKED:
                return new UserBlockedResolveErrorStrategy();
            case ApiError.REDIRECT_TO_AUTH:
                return new RedirectToAuthErrorStrategy();
            case ApiError.NOT_IN_SEARCH_ERROR:
                return new NotInSearchErrorStrategy();
            case ApiError.NEED_EMAIL_CONFIRMATION:
                return new NeedEmailConfirmationResolveErrorStrategy();
            case ApiError.USER_CLOSE_REGISTRATION:
                return new UserCloseRegistration();
            case ApiError.TRACKER_BLOCKED:
                return new TrackerBlockErrorStrategy();
            case ApiError.IP_BLOCKED:
                return new IpBlockedResolveErrorStrategy();
            case ApiError.USER_IN_IGNORE_LIST:
                return new UserIgnoredResolveErrorStrategy();
            case ApiError.USER_MUST_START_MIGRATION:
                // Starting and finishing migration share one strategy class, told apart by the
                // argument 1 or 2.
                return new MigrationStrategy(1);
            case ApiError.USER_MUST_FINISH_MIGRATION:
                return new MigrationStrategy(2);
            case ApiError.ACCOUNT_WAS_DEACTIVATED_DUE_TO_GDPR:
                return new GdprStrategy();
        }

        return null;
    }

    /**
     * Получить тип ошибка по кросс-платформенному коду ошибки
     */
    public <CodeClass> int getErrorType(CodeClass errorCode, Map<CodeClass, Integer> codeMap) {

        // Returns the mapped type, or ApiError.UNKNOWN when the code is absent from the map.
        if (codeMap.containsKey(errorCode)) {
            return codeMap.get(errorCode);

        }
        return ApiError.UNKNOWN;
    }

    /**
     * Создать ошибку версионированной(1) апи ошибки.
     */
    public ApiError createError(RetrofitResponse response, AdditionalErrorInfo extraInfo) {

        // The response is stored before any check, so it reaches the built error whichever branch
        // below matches.
        extraInfo.response = response;

        if (RetrofitResponseApi5.class.isInstance(response)) {

            RetrofitResponseApi5 errorResponse = (RetrofitResponseApi5) response;

            // A v5 body counts as an error when its code is not -1, its errors map is non-empty,
            // or it holds an exception; -1 means the body carries no code.
            if (errorResponse.getErrorCode() != -1
                    || errorResponse.getErrors() != null && !errorResponse.getErrors().isEmpty()
                    || errorResponse.getException() != null) {

                // Prefers the error message and falls back to the general message when the error
                // message is null or empty.
                extraInfo.message = TextUtils.isEmpty(errorResponse.getErrorMessage())
                        ? errorResponse.getMessage() : errorResponse.getErrorMessage();
                extraInfo.extraMessages = errorResponse.getErrors();

                // A body flagged only by errors or an exception gets -5, which the v5 table maps
                // to itself; for example code -1 with a non-empty errors map yields type and code
                // -5.
                int errorCode = errorResponse.getErrorCode() == -1 ? -5 : errorResponse.getErrorCode();
                return createError(errorCode, sApi5ErrorCodes, extraInfo);
            }

        } else if (RetrofitResponseApi6.class.isInstance(response)) {

            RetrofitResponseApi6 errorResponse = (RetrofitResponseApi6) response;

            // A v6 body is an error only when its string code is non-empty; the message is copied
            // with no fallback.
            if (!TextUtils.isEmpty(errorResponse.getStringCode())) {

                extraInfo.message = errorResponse.getMessage();
                return createError(errorResponse.getStringCode(), sApi6ErrorCodes, extraInfo);
            }

        } else if (RetrofitErrorResponse.class.isInstance(response)) {

            // Parsed v6 error bodies share the v6 string table with RetrofitResponseApi6.
            RetrofitErrorResponse errorResponse = (RetrofitErrorResponse) response;
            if (!TextUtils.isEmpty(errorResponse.getStringCode())) {

                extraInfo.message = errorResponse.getMessage();
                return createError(errorResponse.getStringCode(), sApi6ErrorCodes, extraInfo);
            }
        }

        // No error found, an unhandled response class or a null response all return null rather
        // than an ApiError.
        return null;
    }

    /**
     * A null response, or a missing or empty error body, gives UNEXPECTED_RESPONSE. A missing
     * request or URL gives UNKNOWN. Otherwise the error body is parsed in the format chosen by the
     * URL's API version.
     */
    public ApiError createError(Response<? extends RetrofitResponse> response) {

        AdditionalErrorInfo extraInfo = new AdditionalErrorInfo();

        if (null == response) {
            return createError(ApiError.UNEXPECTED_RESPONSE, ApiError.UNEXPECTED_RESPONSE, extraInfo);
        }

        // A successful HTTP status still goes through the body check because the body may carry an
        // API error; it yields null when the body holds none.
        if (response.isSuccessful()) {
            return createError(response.body(), extraInfo);
        }

        if (null == response.raw() || null == response.raw().request()) {
            return createError(ApiError.UNKNOWN, ApiError.UNKNOWN, extraInfo);
        }

        HttpUrl httpUrl = response.raw().request().url();
        if (null == httpUrl || TextUtils.isEmpty(httpUrl.toString())) {
            return createError(ApiError.UNKNOWN, ApiError.UNKNOWN, extraInfo);
        }

        ResponseBody errorBody = response.errorBody();
        if (null == errorBody) {
            return createError(ApiError.UNEXPECTED_RESPONSE, ApiError.UNEXPECTED_RESPONSE, extraInfo);
        }
        try {
            // Reading the body consumes it, which is why the v5 path wraps the saved string in a
            // new ResponseBody with the same content type instead of passing errorBody on.
            String errorStr = errorBody.string();
            if (TextUtils.isEmpty(errorStr)) {
                return createError(ApiError.UNEXPECTED_RESPONSE, ApiError.UNEXPECTED_RESPONSE, extraInfo);
            }

            if (httpUrl.toString().contains(API_5_PREFIX)) {

                RetrofitResponseApi5 apiResponse = ApiClientProvider
                        .getInstance()
                        .getErrorConverter(Api5.class, RetrofitResponseApi5.class)
                        .convert(ResponseBody.create(errorBody.contentType(), errorStr));

                return createError(apiResponse, extraInfo);

            } else if (httpUrl.toString().contains(API_6_PREFIX)) {

                // v6 error bodies are parsed by a Gson instance, built on each call, with
                // Api6ErrorDeserializer registered for RetrofitErrorResponse.
                RetrofitErrorResponse apiResponse =
                        new GsonBuilder()
                                .registerTypeAdapter(RetrofitErrorResponse.class, new Api6ErrorDeserializer())
                                .create()
                                .fromJson(errorStr, RetrofitErrorResponse.class);
                return createError(apiResponse, extraInfo);
            }

        } catch (IOException e) {
            // A failed read and malformed JSON both become UNEXPECTED_RESPONSE after logging.
            LogHelper.e(TAG, e);
            return createError(ApiError.UNEXPECTED_RESPONSE, ApiError.UNEXPECTED_RESPONSE, extraInfo);
        } catch (JsonSyntaxException e) {
            LogHelper.e(TAG, e);
            return createError(ApiError.UNEXPECTED_RESPONSE, ApiError.UNEXPECTED_RESPONSE, extraInfo);
        }


        // Reached when the URL contains neither the v5 nor the v6 prefix.
        return createError(ApiError.UNKNOWN, ApiError.UNKNOWN, extraInfo);
    }

    /**
     * The order of checks matters. SSLHandshakeException is a subclass of IOException, so testing
     * IOException first would report handshake failures as NETWORK_ERROR. A null throwable matches
     * no check and yields UNKNOWN.
     */
    public ApiError createError(Throwable error) {
        AdditionalErrorInfo extraInfo = new AdditionalErrorInfo();

        if (HttpException.class.isInstance(error)) {
            // An HTTP error that still has its response is classified from that response's body,
            // so the API's own code is used rather than a generic type.
            Response response = ((HttpException) error).response();
            if (null != response) {
                return createError(response);
            }

            return createError(ApiError.UNEXPECTED_RESPONSE, ApiError.UNEXPECTED_RESPONSE, extraInfo);
        }
        if (SSLHandshakeException.class.isInstance(error)) {
            return createError(ApiError.SSL_ERROR, ApiError.SSL_ERROR, extraInfo);
        }
        if (IOException.class.isInstance(error)) {
            return createError(ApiError.NETWORK_ERROR, ApiError.NETWORK_ERROR, extraInfo);
        }
        return createError(ApiError.UNKNOWN, ApiError.UNKNOWN, extraInfo);
    }

    /**
     * Получить ошибку: класс
     */
    public <CodeClass> ApiError createError(CodeClass possibleType, Map<CodeClass, Integer> codeMap,
                                            AdditionalErrorInfo extraInfo) {

        // The type comes from the table, while the code keeps the original integer when there is
        // one. An unlisted v5 code 999 gives type UNKNOWN but code 999, whereas a string code has
        // no integer form and reuses the type.
        int errorType = getErrorType(possibleType, codeMap);
        int errorCode = Integer.class.isInstance(possibleType)
                ? (Integer) possibleType
                : errorType;

        return createError(errorType, errorCode, extraInfo);
    }

    /**
     * Получить ошибку: int type, int code
     */
    public ApiError createError(int errorType, int errorCode, AdditionalErrorInfo extraInfo) {

        // Every path ends here: the blocking flag and the resolve strategy both derive from the
        // type, not the code, and the extraInfo fields are passed as they stand, possibly null.
        return ApiError.getBuilder()
                .setCode(errorCode)
                .setIsBlocking(isBlockingError(errorType))
                .setType(errorType)
                .setResolveStrategy(getResolveErrorStrategy(errorType))
                .setMessage(extraInfo.message)
                .setResponse(extraInfo.response)
                .addExtraMessages(extraInfo.extraMessages)
                .build();
    }

    private ApiErrorFactory() {

    }

    /**
     * True only for types listed in sBlockingErrors; the int is boxed for contains, which compares
     * by value.
     */
    public boolean isBlockingError(int errorType) {
        return sBlockingErrors.contains(errorType);
    }
}
