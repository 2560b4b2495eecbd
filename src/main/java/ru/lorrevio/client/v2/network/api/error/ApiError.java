package ru.lorrevio.client.v2.network.api.error;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.v2.network.api.data.IResponse;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorStrategy;
import ru.lorrevio.client.v2.view.activities.LifecycleProxy;

/**
 * Ошибка, полученная при выполнении запроса к API
 */
public class ApiError {

    /**
     * Also a member of ErrorType, so the value is valid for both setCode and setType.
     */
    public static final int NONE = -1;
    /**
     * Произошла внутренняя ошибка приложения
     */
    public static final int INTERNAL_ERROR = -5;
    /**
     * Произошла ошибка разбора ответа (не JSON)
     */
    public static final int UNEXPECTED_RESPONSE = -4;
    /**
     * Проблемы с сетью, нет ответа
     */
    public static final int NETWORK_ERROR = -3;
    /**
     * Неизвестная непредвиденная ошибка
     */
    public static final int UNKNOWN = -2;
    /**
     * Возникла проблема с SSL
     */
    public static final int SSL_ERROR = -6;
    /**
     * Некорректные данные
     */
    public static final int INCORRECT_CREDENTIALS = 0;
    /**
     * Возникает при привязке соцсети. В случае если токен внешнего провайдера неверен.
     */
    public static final int INVALID_SECRET = 71;
    /**
     * Возникает при логине/регистрации через соцсеть. В случае если при подписи аккаунта от соцсети произошла ошибка.
     */
    public static final int INVALID_SOCIAL_ACCOUNT = 72;
    /**
     * Возникает при логине/регистрации через соцсеть. В случае, если профиль с данным аккаунтом соцсети уже существует.
     */
    public static final int SOCIAL_ACCOUNT_ALREADY_IN_USE = 73;
    /**
     * Возникает при подтверждении аккаунта по телефону. В случае, если код подтверждения был указан неверно.
     */
    public static final int VERIFICATION_PHONE_CODE_IS_INVALID = 74;
    /**
     * Возникает при подтверждении аккаунта по телефону. В случае, если продтверждаемый телефон уже используется данным аккаунтом.
     */
    public static final int PHONE_ALREADY_IN_USE = 75;

    public static final int USER_CLOSE_REGISTRATION = 77;
    /**
     * Возникает при подтверждении аккаунта по телефону. В случае, если пользователю необходимо пройти миграцию авторизации.
     */
    public static final int USER_MUST_START_MIGRATION = 78;
    /**
     * Возникает при подтверждении аккаунта по телефону. В случае, если пользователь не завершил миграцию авторизации.
     */
    public static final int USER_MUST_FINISH_MIGRATION = 79;
    public static final int INVALID_PRODUCT = 21;
    /**
     * Пользователь не авторизован
     */
    public static final int NOT_AUTHORIZED = 31;
    /**
     * Неверный ник / пароль
     */
    public static final int NOT_REAL = 1;
    /**
     * Отказ в обработке персональных данных
     */
    public static final int PERSONAL_DATA_REJECTED = 2;

    /**
     * Достигнут лимит проверок пароля, либо анкета удалена/заблокирована
     */
    public static final int ANKETA_IS_BLOCKED = 4;

    /**
     * Превышен суточный лимит взимодействий с профилем
     */
    public static final int PROFILE_MAX_DAILY_LIMIT_EXCEEDED = 5;
    /**
     * Превышен дневной лимит взамодействий с профилем.
     */
    public static final int PROFILE_DAILY_LIMIT_EXCEEDED = 6;

    /**
     * Чат заблокирован взаимной блокировкой
     */
    public static final int CHAT_BLOCKED = 37;

    /**
     * Анкета удалена или не существует
     */
    public static final int RESTORE_PROFILE_NOT_EXIST = 40;
    /**
     * Заблокирован IP
     */
    public static final int IP_BLOCKED = 27;
    /**
     * Профиль заблокирован на основании взаимной блокировки пользователей (другой пользователь запретил контакт с данным пользователем)
     */
    public static final int PROFILE_BLOCKED = 33;
    /**
     * Пользователь заблокирован. чтобы выяснить подробности - нужно попытаться залогиниться.
     */
    public static final int USER_BLOCKED = 32;
    /**
     * Пользователь не прошел регистрацию (заполнил не все поля в профиле).
     */
    public static final int REGISTRATION_NOT_FINISHED = 47;
    /**
     * Удалена анкета.
     */
    public static final int USER_DELETED = 30;
    /**
     * Тут получаем любую ошибку - кроме NOT_AUTHORIZED
     */
    public static final int REDIRECT_TO_AUTH = 54;
    /**
     * В случае если пользователь необходимо обновить стороннее приложение отслеживания
     *
     */
    public static final int TRACKER_UPDATE_REQUIRED = 26;
    /**
     * Аккаунт пользователя находится в процессе окончательного удаления
     */
    public static final int USER_ACCOUNT_IS_IN_PROCESS_OF_PERMANENT_REMOVAL = 198;
    /**
     * Возникает при любой попытке обратиться к апи бекенда. В случае если аккаунт пользователя был деактивирован в связи с GDPR процедурой
     */
    public static final int ACCOUNT_WAS_DEACTIVATED_DUE_TO_GDPR = 199;
    public static final int USER_IN_IGNORE_LIST = 181;


    /**
     * не удалось отправить комментарий
     */
    public static final int COMMENT_NOT_SEND = 107;

    public static final int GET_UP_FAILED = 123;

    /**
     * Невозможно создать контакт
     */
    public static final int CONTACT_CREATE_DISALLOWED = 110;

    /**
     * При опубликации фото с фотолинии возникли проблемы.
     */
    public static final int PHOTOLINE_PUBLISH_FORBIDDEN = 122;

    public final static int NOT_IN_SEARCH_ERROR = 127;
    public final static int SEARCH_ERROR = 128;

    public static final int NEED_EMAIL_CONFIRMATION = 119;

    public final static int TRACKER_BLOCKED = 131;

    public final static int EMAIL_NOT_FOUND = 403;

    public static final int NOT_ENOUGH_COINS = 136;

    /**
     * Ошибка в установлении верификации.
     */
    public static final int VERIFICATION_PASSWORD_IS_REQUIRED = 81;
    /**
     * Ошибка в установлении верификации.
     */
    public static final int VERIFICATION_PASSWORD_IS_INVALID = 82;

    /**
     * Достигнут лимит оценок.
     */
    public static final int RATING_LIMIT_REACHED = 301;
    /**
     * Codes 301 to 303 are separate values, so a limit check has to list each one it handles.
     */
    public static final int RATING_LIMIT_REACHED_VIP = 302;
    public static final int RATING_LIMIT_PHOTOS = 303;
    public static final int RATING_PHOTO_NOT_FOUND = 404;

    /**
     * Ошибки при попытке проверки фотографий
     */
    public static final int VERIFICATION_ALBUM_EMPTY = 500;
    /**
     * Codes 500 to 503 form the photo verification block; the names keep the VERIFICATOIN spelling
     * and are referenced as spelled.
     */
    public static final int VERIFICATOIN_PHOTO_CORRUPTED = 501;
    public static final int VERIFICATOIN_PHOTO_TOO_SMALL = 502;
    public static final int VERIFICATOIN_PHOTO_UNSUPPORTED_ASPECT_RATIO = 503;

    public static final int UNEXPECTED_REQUEST = 400;

    /**
     * Distinct from USER_ACCOUNT_IS_IN_PROCESS_OF_PERMANENT_REMOVAL (198); a check against one
     * value does not match the other.
     */
    public static final int ACCOUNT_IS_IN_PROCESS_OF_PERMANENT_REMOVAL = 405;


    /**
     * setType accepts, and getType returns, only these five values. UNKNOWN is not among them.
     */
    @IntDef({NONE, NETWORK_ERROR, UNEXPECTED_RESPONSE, INTERNAL_ERROR, SSL_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
    }

    // errorCodes < 0 - internal

    private int mErrorCode;
    private String mMessage;
    /**
     * Created eagerly, so the getters and getFirstExtraMessage never see a null map.
     */
    private Map<String, String> mExtraMessages = new HashMap<>();
    private int mErrorType;
    private boolean mIsBlocking;

    private ResolveErrorStrategy mResolveStrategy;
    /**
     * The response this error came from, kept for callers that need more than the code and
     * message.
     */
    private IResponse mResponse;

    /**
     * Private, so instances are created only through getBuilder.
     */
    private ApiError() {
    }

    /**
     * Returns the value stored under the first non-empty key in HashMap iteration order. That
     * order is not insertion order, so with several keys the choice is arbitrary. An empty map
     * gives an empty string. A null value stored under a non-empty key is returned as null.
     */
    public String getFirstExtraMessage() {
        if (mExtraMessages.values().isEmpty()) {
            return "";
        } else {
            for (String key : mExtraMessages.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    return mExtraMessages.get(key);
                }
            }

            // Reached when every key is null or empty.
            return "";
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Null when the key is absent.
     */
    public String getExtraMessage(String key) {
        return mExtraMessages.get(key);
    }

    /**
     * The resolve strategy also serves as the lifecycle proxy; this is null when the error is not
     * resolvable.
     */
    public LifecycleProxy getLifecycleProxy() {
        return mResolveStrategy;
    }

    public String getMessage() {
        return mMessage;
    }

    public IResponse getResponse() {
        return mResponse;
    }

    /**
     * Возвращает исходный тип ошибки.
     */
    public
    @ErrorType
    int getType() {
        return mErrorType;
    }

    public boolean isBlocking() {
        return mIsBlocking;
    }

    /**
     * Определяет, можно ли устранить ошибку
     *
     * @return {@code true} - если ошибку можно устранить; {@code false} - в противном случае
     */
    public boolean isResolvable() {
        return mResolveStrategy != null;
    }

    /**
     * Short-circuits: with no strategy it returns false and never touches the activity or the
     * callback.
     */
    public boolean resolve(FragmentActivity activity, ResolveErrorCallback callback) {
        return isResolvable() && mResolveStrategy.resolve(activity, this, callback);
    }

    public boolean resolve(Fragment fragment, ResolveErrorCallback callback) {
        return isResolvable() && mResolveStrategy.resolve(fragment, this, callback);
    }

    /**
     * An inner, non-static class: each builder is tied to the ApiError created with it in
     * getBuilder and writes straight into that instance.
     */
    public class Builder {

        private Builder() {
        }

        /**
         * A null map is ignored; keys that already exist are overwritten with the new values.
         */
        public Builder addExtraMessages(Map<String, String> extraMessages) {
            if (extraMessages != null) {
                for (Map.Entry<String, String> entry : extraMessages.entrySet()) {
                    getExtraMessages(ApiError.this).put(entry.getKey(), entry.getValue());
                }
            }

            return this;
        }

        public Builder addExtraMessage(String key, String extraMessage) {
            getExtraMessages(ApiError.this).put(key, extraMessage);
            return this;
        }

        /**
         * Returns the same instance every time, so setters called after build still change the
         * error already handed out.
         */
        public ApiError build() {
            return ApiError.this;
        }

        public Builder setCode(int errorCode) {
            setErrorCode(ApiError.this, errorCode);
            return this;
        }

        public Builder setIsBlocking(boolean isBlocking) {
            setBlocking(ApiError.this, isBlocking);
            return this;
        }

        public Builder setMessage(String message) {
            setErrorMessage(ApiError.this, message);
            return this;
        }

        public Builder setResolveStrategy(ResolveErrorStrategy resolveStrategy) {
            setErrorResolveStrategy(ApiError.this, resolveStrategy);
            return this;
        }

        public Builder setResponse(IResponse response) {
            setErrorResponse(ApiError.this, response);
            return this;
        }

        public Builder setType(@ErrorType int errorType) {
            setErrorType(ApiError.this, errorType);
            return this;
        }
    }

    /**
     * Returns the live map with a raw type; the builder puts entries through it, and any other
     * caller can change the error the same way.
     */
    public static Map getExtraMessages(ApiError error) {
        return error.mExtraMessages;
    }

    /**
     * These static setters work on any ApiError, including ones already built and passed on.
     */
    public static void setErrorCode(ApiError error, int errorCode) {
        error.mErrorCode = errorCode;
    }

    public static void setErrorType(ApiError error, int errorType) {
        error.mErrorType = errorType;
    }

    public static void setBlocking(ApiError error, boolean isBlocking) {
        error.mIsBlocking = isBlocking;
    }

    public static void setErrorMessage(ApiError error, String message) {
        error.mMessage = message;
    }

    public static void setErrorResolveStrategy(ApiError error, ResolveErrorStrategy resolveStrategy) {
        error.mResolveStrategy = resolveStrategy;
    }

    public static void setErrorResponse(ApiError error, IResponse response) {
        error.mResponse = response;
    }

    /**
     * The only entry point, producing a new ApiError and its bound builder. Without setCode the
     * code stays 0, the same value as INCORRECT_CREDENTIALS.
     */
    public static ApiError.Builder getBuilder() {
        return new ApiError().new Builder();
    }

}
