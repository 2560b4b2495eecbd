/*
 * Turns verification requests from a view into network calls and routes each result back to a
 * typed callback for that view. Each public method builds a response handler with one of the
 * private create methods, asks the MambaNetworkManager singleton for the matching request, and
 * passes that request together with the caller's callback to bindAndExecute. Each handler later
 * asks unbindCallback for a callback of the expected type and returns quietly when it gets null.
 * Error handlers switch on the API error type to call a specific callback method and fall back to
 * onError for any other type. The controller keeps no state of its own beyond the static log tag,
 * so one instance can serve several views and requests.
 */
package ru.lorrevio.client.v2.controlles.realstatus;

import android.text.TextUtils;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.ITestPassword;
import ru.lorrevio.client.v2.network.api.data.verification.IExternalConfirmationUrl;
import ru.lorrevio.client.v2.network.api.data.verification.IModerationStatus;
import ru.lorrevio.client.v2.network.api.data.verification.IPasswordRequirement;
import ru.lorrevio.client.v2.network.api.data.verification.IRealPhonePrefixes;
import ru.lorrevio.client.v2.network.api.data.verification.IVerificationGesturePickUp;
import ru.lorrevio.client.v2.network.api.data.verification.IVerificationInfo;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.VerificationUploadResponse;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Контроллер для верификации
 *
 */
public class VerificationController extends BaseController {

    /**
     * Evaluates to "VerificationController", the simple class name, and is used as the log tag by
     * the logging calls in the public methods.
     */
    public static final String TAG = VerificationController.class.getSimpleName();

    public VerificationController() {
        super();
    }

    /**
     * Returns the same value as TAG, so callers outside this class can filter this controller's
     * log lines.
     */
    public static String getLogTag() {
        return TAG;
    }

    public void verificationBySocialAccessToken(ViewMediator mediator,
                                                String networkCode,
                                                String accessToken,
                                                String secret,
                                                Callbacks.VerificationBySocialCallback callback) {
        // The handler must exist before the request is built, because the network manager takes it
        // as an argument; the simple error handler goes to the response constructor as its resolve
        // step.
        ApiResponseCallback<IApiData> apiCallback = createSocialCallback(mediator, PostErrorHandlerFactory.createSimpleHandler());
        // The second argument to the network call is passed as null, so only the network code,
        // access token and secret identify the social account.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().verificationBySocialAccessToken(networkCode, null, accessToken, secret, apiCallback));
    }

    /**
     * Загрузка фото
     *
     * @param file     Путь к файлу
     * @param mediator Медиатор вызывающего View
     */
    public void uploadVerifyPhoto(final String file, final ViewMediator mediator, final Callbacks.PhotoUploadCallback callback) {
        // Logs the full file path given by the caller, before any upload starts.
        LogHelper.d(TAG, "Upload photo: " + file);
        ApiResponseCallback<VerificationUploadResponse> apiCallback = createPhotoUploadCallback(mediator);
        // A successful upload reaches the caller as onUploaded with no data; the three photo
        // problems the server can report get their own callback methods in
        // createPhotoUploadCallback.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().uploadVerificationPhoto(file, apiCallback));
    }

    /**
     * Получает жест для верификации
     *
     * @param mediator Медиатор вызывающего View
     */
    public void pickupPhotoGesture(final ViewMediator mediator, Callbacks.PhotoGesturePickCallback callback) {
        LogHelper.d(TAG, "Load gesture for verification...");
        ApiResponseCallback<IVerificationGesturePickUp> apiCallback = createGesturePickCallback(mediator);
        // The gesture string returned by the server is handed to onGesturePicked without any
        // change.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().chooseVerificationGesture(apiCallback));
    }

    /**
     * Проверяется статус модерации фото
     *
     * @param mediator Медиатор вызывающего View
     */
    public void checkPhotoModerationStatus(final ViewMediator mediator, Callbacks.PhotoModerationStatusCallback callback) {
        LogHelper.d(TAG, "Check photo moderation status...");
        ApiResponseCallback<IModerationStatus> apiCallback = createModerationStatusCallback(mediator);
        // Only the status value is forwarded; the rest of the moderation response stays in the
        // handler.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().checkPhotoVerificationStatus(apiCallback));
    }

    /**
     * Подтверждение кода из СМС
     *
     * @param mediator  Медиатор вызывающего View
     * @param code      Введеный пользователем код
     * @param callback  callback
     **/
    public void confirmationCode(final ViewMediator mediator, String code, Callbacks.VerificationBySmsCodeCallback callback) {
        ApiResponseCallback<IApiData> apiCallback = createSmsCodeCallback(mediator, PostErrorHandlerFactory.createSimpleHandler());
        // The code is sent exactly as entered; an invalid code is reported through onInvalidCode
        // rather than onError, so the view can tell a typo from other failures.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().confirmationCode(code, apiCallback));
    }

    /**
     * Проверяет доступные методы верификации
     *
     * @param mediator Медиатор вызывающего View
     */
    public void getRealAllowedMethods(final ViewMediator mediator, Callbacks.AllowedMethodsCallback callback) {
        ApiResponseCallback<IVerificationInfo> apiCallback = createAllowedMethodsCallback(mediator, PostErrorHandlerFactory.createSimpleHandler());
        // The whole IVerificationInfo object reaches the caller on success, so the caller decides
        // which methods to offer.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getRealAllowedMethods(apiCallback));
    }

    /**
     * Запрос для верификации по телефону.
     *
     * @param mediator Медиатор вызывающего View
     * @param phone    Номер телефона
     * @param prefix   Prefix страны
     */
    public void confirmationPhone(final ViewMediator mediator,
                                  final String phone,
                                  final String prefix,
                                  Callbacks.VerificationPhoneCallback callback) {
        // Delegates with a null oldPassword, which is the first-time verification case where no
        // current password is sent.
        confirmationPhone(mediator, phone, prefix, null, callback);
    }

    /**
     * Запрос для верификации по телефону. Используется для смены номера телефона уже
     * верифицированным пользователем.
     *
     * @param mediator    Медиатор вызывающего View
     * @param phone       Номер телефона
     * @param prefix      Prefix страны
     * @param oldPassword Текущий пароль пользователя (может быть null)
     * @param callback    Результирующий колбэк
     */
    public void confirmationPhone(final ViewMediator mediator,
                                  final String phone,
                                  final String prefix,
                                  final String oldPassword,
                                  Callbacks.VerificationPhoneCallback callback) {
        ApiResponseCallback<IApiData> apiCallback = createPhoneCallback(mediator, PostErrorHandlerFactory.createSimpleHandler());
        // If the server replies that a password is required or invalid, the handler calls
        // onPasswordRequired or onPasswordInvalid, and the view can retry through this overload
        // with oldPassword filled in.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().confirmationPhone(phone, prefix, oldPassword, apiCallback));
    }

    /**
     * Метод получения доступных префиксов телефона
     **/
    public void getRealPhonePrefixes(final ViewMediator mediator, final Callbacks.ObjectCallback<IRealPhonePrefixes> callback) {
        ApiResponseCallback<IRealPhonePrefixes> apiCallback = createPhonePrefixesCallback(mediator, PostErrorHandlerFactory.createSimpleHandler());
        // The prefixes object is delivered through the generic onObjectReceived, and every error,
        // resolvable or not, goes to onError.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getRealPhonePrefixes(apiCallback));
    }

    /**
     * Получение требований для пароля
     */
    public void checkPasswordRequired(final ViewMediator mediator,
                                      final String login,
                                      final Callbacks.ObjectCallback<IPasswordRequirement> callback) {
        // Built first because both branches of the request below take this same handler.
        final ApiResponseCallback<IPasswordRequirement> apiCallback = createPasswordRequirementCallback(mediator);

        // TextUtils.isEmpty is true for both null and "", so a login of null or "" uses the
        // overload without a login, while "user" uses the overload that also sends the login.
        bindAndExecute(mediator, callback,
                TextUtils.isEmpty(login) ? MambaNetworkManager.getInstance().getPasswordRequirement(apiCallback)
                        : MambaNetworkManager.getInstance().getPasswordRequirement(apiCallback, login));
    }

    /**
     * Получение ссылки для подтверждения с помощью телеграма
     *
     * @param mediator Медиатор
     * @param callback Результирующий колбэк
     */
    public void getTelegramConfirmationUrl(final ViewMediator mediator, Callbacks.ConfirmationUrl callback) {
        LogHelper.d(TAG, "Start get telegram confirmation url");
        ApiResponseCallback<IExternalConfirmationUrl> apiCallback = createConfirmationUrlCallback(mediator);
        // The literal "telegram" picks the external provider; the handler treats a reply without a
        // URL as an error.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getExternalConfirmationUrl("telegram", apiCallback));
    }

    /**
     * Тест пароля на корректность.
     * В зависимости от результата вызовется либо onTestSuccess(), либо onTestFail()
     *
     * @param mediator             Вызывающий вью
     * @param password             Пароль для проверки
     * @param testPasswordCallback Результирующий колбэк
     */
    public void testPassword(final ViewMediator mediator, final String password, final Callbacks.TestPasswordCallback testPasswordCallback) {
        final ApiResponseCallback<ITestPassword> apiCallback = createTestPasswordCallback(mediator);
        // Note the argument order here: the handler comes first and the password second, unlike
        // confirmationPhone, where the handler comes last.
        bindAndExecute(mediator, testPasswordCallback, MambaNetworkManager.getInstance().testPassword(apiCallback, password));
    }

    /**
     * Success is reported only as onUploaded; the response itself is logged but not passed on.
     */
    private ApiResponseCallback<VerificationUploadResponse> createPhotoUploadCallback(final ViewMediator mediator) {
        return new ControllerApiResponse<VerificationUploadResponse>(mediator) {
            @Override
            public void onApiResponse(final VerificationUploadResponse response) {
                Callbacks.PhotoUploadCallback callback = unbindCallback(this, Callbacks.PhotoUploadCallback.class);
                if (callback == null) {
                    return;
                }

                LogHelper.e(getLogTag(), "PhotoUpload API Response. Response: " + response);
                callback.onUploaded();
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // Resolvable errors return before any callback is looked up, so the caller is not
                // told of them here.
                if (error.isResolvable()) {
                    return;
                }

                Callbacks.PhotoUploadCallback callback = unbindCallback(this, Callbacks.PhotoUploadCallback.class);
                if (callback == null) {
                    return;
                }

                LogHelper.e(getLogTag(), "PhotoUpload API Response. ErrorType: " + getErrorType());
                // The error type picks the callback method: for example
                // VERIFICATOIN_PHOTO_TOO_SMALL leads to onPhotoTooSmall, while any type not listed
                // leads to onError with the full error info.
                switch (getErrorType()) {
                    case ApiError.VERIFICATOIN_PHOTO_TOO_SMALL:
                        callback.onPhotoTooSmall();
                        break;
                    case ApiError.VERIFICATOIN_PHOTO_UNSUPPORTED_ASPECT_RATIO:
                        callback.onPhotoUnsupportedAspectRatio();
                        break;
                    case ApiError.VERIFICATOIN_PHOTO_CORRUPTED:
                        callback.onPhotoCorrupted();
                        break;
                    default:
                        callback.onError(error);
                        break;
                }
            }
        };
    }

    /**
     * Builds the handler for the gesture request; on success the picked gesture is logged and then
     * passed on.
     */
    private ApiResponseCallback<IVerificationGesturePickUp> createGesturePickCallback(final ViewMediator mediator) {
        return new ControllerApiResponse<IVerificationGesturePickUp>(mediator) {
            @Override
            public void onApiResponse(final IVerificationGesturePickUp response) {
                Callbacks.PhotoGesturePickCallback callback = unbindCallback(this, Callbacks.PhotoGesturePickCallback.class);
                if (callback == null) {
                    return;
                }

                // getGesture is read twice, once for the log and once for the callback, so both
                // see the same response object.
                LogHelper.d(getLogTag(), "On gesture picked: " + response.getGesture());
                callback.onGesturePicked(response.getGesture());
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // Only non-resolvable errors reach the gesture callback.
                if (error.isResolvable()) {
                    return;
                }

                Callbacks.PhotoGesturePickCallback callback = unbindCallback(this, Callbacks.PhotoGesturePickCallback.class);
                if (callback == null) {
                    return;
                }

                callback.onError(error);
            }

        };
    }

    /**
     * Builds the handler for the moderation status check; success and failure are both logged
     * before the callback is looked up.
     */
    private ApiResponseCallback<IModerationStatus> createModerationStatusCallback(final ViewMediator mediator) {
        return new ControllerApiResponse<IModerationStatus>(mediator) {
            @Override
            public void onApiResponse(final IModerationStatus response) {
                // Logged before the callback lookup, so the status appears in the log even when no
                // callback is returned.
                LogHelper.d(getLogTag(), "Moderation status listener. onStatus: " + response);
                Callbacks.PhotoModerationStatusCallback callback = unbindCallback(this, Callbacks.PhotoModerationStatusCallback.class);
                if (callback == null) {
                    return;
                }

                callback.onStatus(response.getStatus());
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // Resolvable errors stop here without logging, so the error log below shows only
                // errors that reach the caller.
                if (error.isResolvable()) {
                    return;
                }

                LogHelper.e(getLogTag(), "Moderation status listener. onError: " + error);
                Callbacks.PhotoModerationStatusCallback callback = unbindCallback(this, Callbacks.PhotoModerationStatusCallback.class);
                if (callback == null) {
                    return;
                }

                callback.onError(error);
            }
        };
    }

    /**
     * Unlike the other handlers here, this one passes the resolve handler it was given on to the
     * ControllerApiResponse constructor.
     */
    private ApiResponseCallback<IVerificationInfo> createAllowedMethodsCallback(final ViewMediator mediator, final ResolveErrorCallback onErrorResolved) {
        return new ControllerApiResponse<IVerificationInfo>(mediator, onErrorResolved) {

            @Override
            public void onApiResponse(final IVerificationInfo response) {
                Callbacks.AllowedMethodsCallback callback = unbindCallback(this, Callbacks.AllowedMethodsCallback.class);
                if (callback != null) {
                    callback.onGetAllowedMethodsSuccess(response);
                }
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // Non-resolvable errors are sent to onError; resolvable ones produce no callback
                // call here.
                if (error.isResolvable()) {
                    return;
                }

                Callbacks.AllowedMethodsCallback callback = unbindCallback(this, Callbacks.AllowedMethodsCallback.class);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    /**
     * Builds the SMS code handler; the response is built with the mediator alone.
     */
    private ApiResponseCallback<IApiData> createSmsCodeCallback(final ViewMediator mediator, final ResolveErrorCallback onErrorResolved) {
        return new ControllerApiResponse<IApiData>(mediator) {
            @Override
            public void onApiResponse(final IApiData data) {
                Callbacks.VerificationBySmsCodeCallback callback = unbindCallback(this, Callbacks.VerificationBySmsCodeCallback.class);
                if (callback != null) {
                    // Success carries null instead of the returned IApiData, so callers must not
                    // expect data here.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // There is no resolvable check in this handler, so every error that reaches this
                // method is reported to the callback.
                Callbacks.VerificationBySmsCodeCallback callback = unbindCallback(this, Callbacks.VerificationBySmsCodeCallback.class);
                if (callback != null) {
                    switch (getErrorType()) {
                        // An invalid code maps to onInvalidCode; every other error type goes to
                        // onError.
                        case ApiError.VERIFICATION_PHONE_CODE_IS_INVALID:
                            callback.onInvalidCode();
                            break;
                        default:
                            callback.onError(error);
                            break;
                    }
                }
            }
        };
    }

    /**
     * Builds the phone confirmation handler; success means the server has sent an SMS code and the
     * caller should next call confirmationCode.
     */
    private ApiResponseCallback<IApiData> createPhoneCallback(final ViewMediator mediator, final ResolveErrorCallback onErrorResolved) {
        return new ControllerApiResponse<IApiData>(mediator) {
            @Override
            public void onApiResponse(final IApiData data) {
                LogHelper.i(getLogTag(), "Phone confirmation success, sms code was sent");
                Callbacks.VerificationPhoneCallback callback = unbindCallback(this, Callbacks.VerificationPhoneCallback.class);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // As with the SMS handler, errors are not filtered by isResolvable before the
                // callback is looked up.
                Callbacks.VerificationPhoneCallback callback = unbindCallback(this, Callbacks.VerificationPhoneCallback.class);
                if (callback != null) {
                    switch (getErrorType()) {
                        // The three known phone errors pass the server's error message to the
                        // caller, so the view can show the server's own wording; other types get
                        // the full error info through onError.
                        case ApiError.PHONE_ALREADY_IN_USE:
                            LogHelper.i(getLogTag(), "Phone already in use");
                            callback.onPhoneAlreadyInUse(getErrorMessage());
                            break;
                        case ApiError.VERIFICATION_PASSWORD_IS_REQUIRED:
                            LogHelper.i(getLogTag(), "Password is required to change phone");
                            callback.onPasswordRequired(getErrorMessage());
                            break;
                        case ApiError.VERIFICATION_PASSWORD_IS_INVALID:
                            LogHelper.i(getLogTag(), "Invalid password");
                            callback.onPasswordInvalid(getErrorMessage());
                            break;
                        default:
                            LogHelper.i(getLogTag(), "Phone confirmation error");
                            callback.onError(error);
                            break;
                    }
                }
            }
        };
    }

    /**
     * Builds the prefix list handler; it uses the raw ObjectCallback type, so the prefixes reach
     * onObjectReceived without a compile-time type check.
     */
    private ApiResponseCallback<IRealPhonePrefixes> createPhonePrefixesCallback(final ViewMediator mediator, final ResolveErrorCallback onErrorResolved) {
        return new ControllerApiResponse<IRealPhonePrefixes>(mediator, onErrorResolved) {
            @Override
            public void onApiResponse(final IRealPhonePrefixes data) {
                Callbacks.ObjectCallback callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onObjectReceived(data);
                }
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // Every error reaches onError here, whether or not it is resolvable.
                Callbacks.ObjectCallback callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    /**
     * Создание колбэка для получения требований для пароля
     */
    private ApiResponseCallback<IPasswordRequirement> createPasswordRequirementCallback(final ViewMediator mediator) {
        // Success logs whether a password is required and hands the whole requirement object to
        // onObjectReceived.
        return new BaseController.ControllerApiResponse<IPasswordRequirement>(mediator) {
            @Override
            public void onApiResponse(IPasswordRequirement response) {
                LogHelper.i(getLogTag(), "Password requirement: " + response.isRequired());
                Callbacks.ObjectCallback callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onObjectReceived(response);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo error) {
                // This log line is written for every error, including resolvable ones that return
                // just below.
                LogHelper.i(getLogTag(), "Password requirement receiving error");
                if (error.isResolvable()) {
                    return;
                }

                Callbacks.ControllerCallback callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    /**
     * Колбэк для получения ссылки на подтвержение от API
     */
    private ApiResponseCallback<IExternalConfirmationUrl> createConfirmationUrlCallback(final ViewMediator mediator) {
        // Builds the handler for the external confirmation URL request.
        return new ControllerApiResponse<IExternalConfirmationUrl>(mediator) {
            @Override
            public void onApiResponse(IExternalConfirmationUrl response) {
                LogHelper.i(getLogTag(), "Confirmation url: " + response.getConfirmationUrl());

                Callbacks.ConfirmationUrl callback = unbindCallback(this, Callbacks.ConfirmationUrl.class);
                if (callback == null) {
                    return;
                }
                // A reply whose URL is null is treated as a failure and reported as onError(null),
                // so onError implementations must accept a null error.
                if (response.getConfirmationUrl() != null) {
                    callback.onConfirmationUrlReceived(response.getConfirmationUrl());
                } else {
                    callback.onError(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo error) {
                // Resolvable errors stop before logging and before the callback is looked up.
                if (error.isResolvable()) {
                    return;
                }

                LogHelper.i(getLogTag(), "Password requirement receiving error");

                Callbacks.ConfirmationUrl callback = unbindCallback(this, Callbacks.ConfirmationUrl.class);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    /**
     * Возвращает колбэк для проверки пароля введенного пользователем
     */
    private ApiResponseCallback<ITestPassword> createTestPasswordCallback(final ViewMediator mediator) {
        // Builds the handler for the password test; the server's boolean result picks the callback
        // method.
        return new BaseController.ControllerApiResponse<ITestPassword>(mediator) {
            @Override
            public void onApiResponse(ITestPassword response) {
                Callbacks.TestPasswordCallback callback = unbindCallback(this, Callbacks.TestPasswordCallback.class);
                if (callback != null) {
                    // isResult true leads to onTestSuccess and false to onTestFail; for example a
                    // wrong password would come back as false and call onTestFail.
                    if (response.isResult()) {
                        callback.onTestSuccess();
                    } else {
                        callback.onTestFail();
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo error) {
                if (error.isResolvable()) {
                    return;
                }

                // A non-resolvable request error also ends in onTestFail, so the caller cannot
                // tell a failed request from a rejected password.
                Callbacks.TestPasswordCallback callback = unbindCallback(this, Callbacks.TestPasswordCallback.class);
                if (callback != null) {
                    callback.onTestFail();
                }
            }
        };
    }


    /**
     * Builds the social verification handler and passes the given resolve handler on to the base
     * response.
     */
    private ApiResponseCallback<IApiData> createSocialCallback(final ViewMediator mediator, final ResolveErrorCallback onErrorResolved) {
        return new ControllerApiResponse<IApiData>(mediator, onErrorResolved) {
            @Override
            public void onApiResponse(final IApiData data) {
                Callbacks.VerificationBySocialCallback callback = unbindCallback(this, Callbacks.VerificationBySocialCallback.class);
                if (callback != null) {
                    // Success carries null instead of the returned data, as in the SMS and phone
                    // handlers.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                Callbacks.VerificationBySocialCallback callback = unbindCallback(this, Callbacks.VerificationBySocialCallback.class);
                if (callback != null) {
                    // An invalid social account and one already linked to another user each have
                    // their own callback method; all other error types go to onError.
                    switch (getErrorType()) {
                        case ApiError.INVALID_SOCIAL_ACCOUNT:
                            callback.onInvalidSocialAccount();
                            break;
                        case ApiError.SOCIAL_ACCOUNT_ALREADY_IN_USE:
                            callback.onSocialAccountAlreadyInUse();
                            break;
                        default:
                            callback.onError(error);
                            break;
                    }
                }
            }
        };
    }
}
