/*
 * Maps the integer errorCode values in server replies to constants, each carrying an optional
 * exception class and a blocking flag. The static block fills codeMap once from values(), and
 * getError looks codes up there, falling back to UNKNOWN. AbstractMambaAPIMethod.handleErrorCode
 * acts only on constants whose blocking flag is true. For those it broadcasts getException's new
 * instance, or a BaseException when the constant has no class.
 */
package ru.lorrevio.client.api;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.model.response.exception.AbstractMambaAPIException;
import ru.lorrevio.client.model.response.exception.CommonApiException;
import ru.lorrevio.client.model.response.exception.app.FinishRegistrationException;
import ru.lorrevio.client.model.response.exception.app.InvalidSecretException;
import ru.lorrevio.client.model.response.exception.app.UserBlockedException;
import ru.lorrevio.client.util.LogHelper;

public enum ApiErrorCode {
    /**
     * UNKNOWN is getError's fallback for unlisted codes and NONE is the default when a reply has
     * no errorCode. Both are non-blocking, so neither stops a response.
     */
    UNKNOWN(-10, null, false),
    NONE(-1, null, false),
    CREDENTIALS(0, null, false),
    NOT_REAL(1, null, false),
    PERSONAL_DATA_REJECTED(2, null, true),
    ANKETA_IS_BLOCKED(4, null, false),
    PROFILE_MAX_DAILY_LIMIT_EXCEEDED(5, null, false),
    PROFILE_DAILY_LIMIT_EXCEEDED(6, null, false),
    INVALID_PRODUCT(21, null, false),
    TRACKER_UPDATE_REQUIRED(26, null, true),
    IP_BLOCKED(27, null, false),
    USER_DELETED(30, null, false),
    NOT_AUTHORIZATION(31, null, false),
    USER_BLOCKED(32, UserBlockedException.class, false),
    PROFILE_BLOCKED_FOR_CHEATING(33, null, true),
    FINISH_REGISTRATION(47, FinishRegistrationException.class, true),
    INVALID_SECRET(71, InvalidSecretException.class, true),

    NEED_EMAIL_CONFIRMATION(119, null, false),

    GET_UP_ANKETA_ERROR(123, null, false),
    NOT_IN_SEARCH_ERROR(127, null, false),
    SEARCH_ERROR(128, null, false),

    /**
     * Declaration order is not numeric (181 comes before 136). Lookups go through codeMap, so only
     * uniqueness matters: a repeated code would overwrite the earlier constant in the map.
     */
    USER_IN_IGNORE_LIST(181, null, false),
    NOT_ENOUGH_COINS(136, null, false),
    ;

    public final static String TAG = ApiErrorCode.class.getSimpleName();
    public final static Map<Integer, ApiErrorCode> codeMap = new HashMap<>(ApiErrorCode.values().length);

    static {
        for (ApiErrorCode apiErrorCode : ApiErrorCode.values()) {
            codeMap.put(apiErrorCode.code, apiErrorCode);
        }
    }

    public int code;
    public Class<? extends AbstractMambaAPIException> exceptionClass;
    public boolean blocking;

    /**
     * Not derived from values(), so a new constant must also be added here by hand; each call
     * returns a new array.
     */
    public static ApiErrorCode[] allCodes() {
        return new ApiErrorCode[]{
                UNKNOWN,
                NONE,
                CREDENTIALS,
                NOT_REAL,
                PERSONAL_DATA_REJECTED,
                ANKETA_IS_BLOCKED,
                PROFILE_MAX_DAILY_LIMIT_EXCEEDED,
                PROFILE_DAILY_LIMIT_EXCEEDED,
                INVALID_PRODUCT,
                TRACKER_UPDATE_REQUIRED,
                IP_BLOCKED,
                USER_DELETED,
                NOT_AUTHORIZATION,
                USER_BLOCKED,
                PROFILE_BLOCKED_FOR_CHEATING,
                FINISH_REGISTRATION,
                INVALID_SECRET,
                NEED_EMAIL_CONFIRMATION,
                GET_UP_ANKETA_ERROR,
                NOT_IN_SEARCH_ERROR,
                SEARCH_ERROR,
                USER_IN_IGNORE_LIST,
                NOT_ENOUGH_COINS
        };
    }

    ApiErrorCode(int code, Class<? extends AbstractMambaAPIException> exceptionClass, boolean blocking) {
        this.code = code;
        this.exceptionClass = exceptionClass;
        this.blocking = blocking;
    }

    /**
     * True only for codes 2, 32 and 33.
     */
    public static boolean checkProfileBlocked(int errorCode) {
        return errorCode == PERSONAL_DATA_REJECTED.getCode() ||
                errorCode == USER_BLOCKED.getCode() ||
                errorCode == PROFILE_BLOCKED_FOR_CHEATING.getCode();
    }

    /**
     * Never returns null; e.g. 999 yields UNKNOWN and -1 yields NONE.
     */
    public static ApiErrorCode getError(int errorCode) {
        final ApiErrorCode apiErrorCode = codeMap.get(errorCode);
        return apiErrorCode == null ? UNKNOWN : apiErrorCode;
    }

    /**
     * Builds a fresh instance through the no-argument constructor on each call; if reflection
     * fails, the result is a CommonApiException. USER_BLOCKED has a class but is non-blocking, so
     * handleErrorCode never asks it for one.
     */
    public AbstractMambaAPIException getException () {
        // codes without a dedicated exception class have no exception to create
        if (exceptionClass == null) {
            return null;
        }
        AbstractMambaAPIException result;
        try {
            result = exceptionClass.newInstance();
        } catch (InstantiationException e) {
            LogHelper.e(TAG, "getException", e);
            result = new CommonApiException();
        } catch (IllegalAccessException e) {
            LogHelper.e(TAG, "getException", e);
            result = new CommonApiException();
        }
        return result;
    }

    public int getCode() {
        return code;
    }

    public boolean isBlocking() {
        return blocking;
    }
}
