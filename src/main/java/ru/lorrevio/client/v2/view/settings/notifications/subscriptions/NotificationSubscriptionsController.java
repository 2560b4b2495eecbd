/*
 * Connects view mediators to the network calls for notification subscription groups and to push
 * token registration. Each mediator-aware call builds a ControllerApiResponse and stores it with
 * the mediator and the caller's callback in one of three CallbackAdapters, then starts the
 * request. When the response arrives, it pulls its caller's callback back out of the same adapter
 * and forwards the result, and unsubscribe(mediator) clears all three adapters. The token flow
 * runs registerGcm, then requestTokenRegistration, then the registration response, then
 * finishTokenRegistration. The two deprecated overloads skip the adapters and call back directly.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import android.os.Build;

import androidx.annotation.Nullable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.CallbackAdapter;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscription;
import ru.lorrevio.client.v2.network.api.data.notification.subscriptions.INotificationSubscriptionGroups;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.NotificationSubscription;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * A single shared instance, so the three callback adapters are shared by every screen that uses
 * it.
 */
@Singleton
public class NotificationSubscriptionsController extends BaseController {

    public final static String TAG = "NotificationSubscriptionsController";

    /**
     * Holds the callbacks for subscription group loads, keyed by mediator and response object.
     */
    public CallbackAdapter<ViewMediator, ApiResponseCallback, Callbacks.ObjectCallback<INotificationSubscriptionGroups>> settingsCallbacks =
            new CallbackAdapter<>();
    /**
     * Holds the callbacks for saving subscriptions.
     */
    public CallbackAdapter<ViewMediator, ApiResponseCallback, Callbacks.ApiCallback> subscribeCallbacks =
            new CallbackAdapter<>();
    /**
     * Shared by the registration and unregistration requests, since both report through
     * OnGcmRegistrationStateChanged.
     */
    public CallbackAdapter<ViewMediator, ApiResponseCallback, OnGcmRegistrationStateChanged>
            gcmCallbacks = new CallbackAdapter<>();

    /**
     * Filled by the inject call in the constructor and read for all token state.
     */
    @Inject
    public IPushManager pushManager;

    /**
     * Carries no success flag: registration, unregistration, skips and failures all end in
     * onComplete.
     */
    public interface OnGcmRegistrationStateChanged {
        void onComplete();
    }

    /**
     * Injects its own fields here as well, so pushManager is set even when the instance is made
     * outside the injector.
     */
    @Inject
    public NotificationSubscriptionsController() {
        Injector.getAppComponent().inject(this);
    }

    /**
     * Fetches a list of the available notification groups from the server.
     *
     * @param callback Callback with list of all available to subscribe or subscribed notification groups
     */
    public void getNotificationSettings(ViewMediator mediator, Callbacks.ObjectCallback<INotificationSubscriptionGroups> callback) {
        // No resolve callback is passed, so errors are reported only through
        // onBeforeErrorResolved.
        ApiResponseCallback<INotificationSubscriptionGroups> controlCallback = createSettingsCallback(mediator, null);
        // The callback is stored before the request starts, so the response can always find it.
        settingsCallbacks.subscribe(mediator, callback, controlCallback);
        MambaNetworkManager.getInstance().getNotificationSubscriptions(controlCallback);
    }

    /**
     * Saves notification groups to server.
     *
     * @param subscriptions List of the subscriptions which user either subscribed or not
     * @param callback      Callback, indicating if saving was successful or not
     */
    public void saveNotificationSettings(ViewMediator mediator, final List<NotificationSubscription> subscriptions, final Callbacks.ApiCallback callback) {
        // Follows the same order as loading: create the response object, store it with the
        // mediator, then send.
        ApiResponseCallback<IApiData> controlCallback = createSubscribeCallback(mediator, null);
        subscribeCallbacks.subscribe(mediator, callback, controlCallback);
        MambaNetworkManager.getInstance().subscribeOnPushes(subscriptions, controlCallback);
    }

    /**
     * Fetches a list of the available notification groups from the server.
     *
     * @deprecated Use {@link #getNotificationSettings(ViewMediator, Callbacks.ObjectCallback)} which has
     * mediators subscription mechanism
     */
    @Deprecated
    public void getNotificationSettings(final Callbacks.ObjectCallback<INotificationSubscriptionGroups> callback) {
        ApiResponseCallback apiResponseCallback = new ApiResponseCallback<INotificationSubscriptionGroups>() {
            @Override
            public void onApiResponse(INotificationSubscriptionGroups subscriptions) {
                // A null body counts as a failure; it is logged and reported with no error info.
                if (subscriptions != null) {
                    callback.onObjectReceived(subscriptions);
                } else {
                    LogHelper.writeFailedToLoadError(TAG, "SubscriptionGroups");
                    callback.onError(null);
                }
            }

            @Override
            public void onError(ApiError error) {
                // The ApiError is dropped; callers always receive null.
                callback.onError(null);
            }
        };

        MambaNetworkManager.getInstance().getNotificationSubscriptions(apiResponseCallback);
    }

    /**
     * Saves notification groups to server.
     *
     * @param subscriptions List of the subscriptions which user either subscribed or not
     * @param callback      Callback, indicating if saving was successful or not
     * @deprecated Use {@link #saveNotificationSettings(ViewMediator, List, Callbacks.ApiCallback)} which
     * has mediators subscription mechanism
     */
    @Deprecated
    public void saveNotificationSettings(final List<? extends INotificationSubscription> subscriptions, final Callbacks.ApiCallback callback) {
        // callback may be null here, and each path checks it before calling.
        final ApiResponseCallback apiResponseCallback = new ApiResponseCallback<IApiData>() {
            @Override
            public void onApiResponse(IApiData data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (callback != null) {
                    callback.onError(null);
                }
            }
        };

        MambaNetworkManager.getInstance().subscribeOnPushes(subscriptions, apiResponseCallback);
    }

    /**
     * Register new GCM instance id
     * @param mediator Mediator that will be used for all callbacks
     * @param callback Callback called on registration completed
     */
    public void registerGcm(ViewMediator mediator, @Nullable OnGcmRegistrationStateChanged callback) {
        LogHelper.d(TAG, "Register new GCM client request");

        // The token state is read once before the asynchronous request, so the later comparison
        // uses the state as it was at call time.
        final boolean isAvailable = pushManager.isTokenAvailable();
        final boolean isRegistered = pushManager.isTokenRegistered();
        final boolean isValid = pushManager.isTokenValid();
        final String currentToken = isAvailable ? pushManager.getAvailableToken() : null;

        LogHelper.d(TAG, "Check current token status. Available: " + isAvailable
                + "; Registered: " + isRegistered
                + "; Valid: " + isValid);

        LogHelper.d(TAG, "Ask for current GCM token");

        pushManager.obtainNewToken(new IPushManager.TokenRequestCallback() {
            @Override
            public void onTokenRegistered(String token) {
                LogHelper.d(TAG, "On token available: " + token);

                // Registration happens if any check fails. For example, if the token is available,
                // registered and valid but obtainNewToken returns a different token than
                // currentToken, the third clause is true and the new token is registered. It is
                // skipped only when all four checks pass.
                if (!isAvailable || !isRegistered || !token.equals(currentToken) || !isValid) {
                    requestTokenRegistration(token, mediator, callback);
                }
                else {
                    LogHelper.d(TAG, "Current token registration is fine. Do nothing");
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }

            // A missing token still completes the callback, so callers cannot tell this apart from
            // success.
            @Override
            public void onUnavailable() {
                LogHelper.d(TAG, "Token unavailable. Complete with fail");
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Unregister all current GCM instance id
     * @param mediator Mediator that will be used for all callbacks
     * @param callback Callback called on unregistration completed
     */
    public void unregisterGcm(ViewMediator mediator, @Nullable OnGcmRegistrationStateChanged callback) {
        LogHelper.d(TAG, "Unregister token request");

        boolean isAvailable = pushManager.isTokenAvailable();
        boolean isRegistered = pushManager.isTokenRegistered();

        LogHelper.d(TAG, "Token available: " + isAvailable + "; registered: " + isRegistered);

        // Only a token that is both available and registered is unregistered on the server;
        // otherwise the call ends at once.
        if (isAvailable && isRegistered) {
            final String currentToken = pushManager.getAvailableToken();
            final ApiResponseCallback<IApiData> apiCallback = createUnregistrationCallback(mediator);

            gcmCallbacks.subscribe(mediator, callback, apiCallback);
            MambaNetworkManager.getInstance().unregisterPushConsumer(currentToken, apiCallback);
        } else {
            LogHelper.d(TAG, "Token unavailable or not registered. Abort unsubscribe");
            if (callback != null) {
                callback.onComplete();
            }
        }

    }

    /**
     * Request GCM token registration
     * @param token Token to register
     * @param mediator Mediator instance
     * @param callback Callback for registration process completed
     */
    public final void requestTokenRegistration(final String token, ViewMediator mediator, OnGcmRegistrationStateChanged callback) {
        final ApiResponseCallback<IApiData> apiCallback = createRegistrationCallback(mediator);

        LogHelper.d(TAG, "Token registration request");

        pushManager.resetToken();
        pushManager.setToken(token);

        gcmCallbacks.subscribe(mediator, callback, apiCallback);

        // The OS release string and the current language code are sent with the token.
        String osVersion = Build.VERSION.RELEASE;
        String language = LocaleUtils.getLanguageCode();
        MambaNetworkManager.getInstance().registerPushConsumer(token, osVersion, false, language, apiCallback);
    }

    /**
     * GCM token registration complete
     * @param callback Callback
     * @param data Registered data
     */
    public final void finishTokenRegistration(@Nullable OnGcmRegistrationStateChanged callback, IApiData data) {
        LogHelper.d(TAG, "Complete token registration. Mark current token as registered");
        pushManager.onTokenRegistered();
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Builds the response object for loading groups; it forwards groups, or null-body and server
     * errors, to the callback stored under itself in settingsCallbacks.
     */
    public final ApiResponseCallback<INotificationSubscriptionGroups> createSettingsCallback(ViewMediator mediator, @Nullable ResolveErrorCallback resolveCallback) {
        return new BaseController.ControllerApiResponse<INotificationSubscriptionGroups>(mediator, resolveCallback){
            @Override
            public void onApiResponse(INotificationSubscriptionGroups groups) {
                Callbacks.ObjectCallback<INotificationSubscriptionGroups> notificationSubscriptionGroupsCallback =
                        settingsCallbacks.extractCallback(this);

                // If no callback is found for this response, the result is dropped.
                if(notificationSubscriptionGroupsCallback != null) {
                    if (groups != null) {
                        notificationSubscriptionGroupsCallback.onObjectReceived(groups);
                    } else {
                        LogHelper.writeFailedToLoadError(TAG, "SubscriptionGroups");
                        notificationSubscriptionGroupsCallback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Read as the general ControllerCallback, since only onError is needed here.
                Callbacks.ControllerCallback notificationSubscriptionGroupsCallback =
                        settingsCallbacks.extractCallback(this);

                if(notificationSubscriptionGroupsCallback != null) {
                    notificationSubscriptionGroupsCallback.onError(errorInfo);
                }
            }
        };
    }

    /**
     * Builds the response object for saving; the data body is ignored and success is reported with
     * null.
     */
    public final ApiResponseCallback<IApiData> createSubscribeCallback(ViewMediator mediator, @Nullable ResolveErrorCallback resolveCallback) {
        return new BaseController.ControllerApiResponse<IApiData>(mediator, resolveCallback){
            @Override
            public void onApiResponse(IApiData data) {
                Callbacks.ApiCallback apiCallback =
                        subscribeCallbacks.extractCallback(this);

                if(apiCallback != null) {
                    apiCallback.onSuccess(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                Callbacks.ApiCallback apiCallback =
                        subscribeCallbacks.extractCallback(this);

                if(apiCallback != null) {
                    apiCallback.onError(errorInfo);
                }
            }
        };
    }

    /**
     * Builds the response object for token registration, with no resolve callback.
     */
    public final ApiResponseCallback<IApiData> createRegistrationCallback(ViewMediator mediator) {
        return new BaseController.ControllerApiResponse<IApiData>(mediator, null){

            @Override
            public void onApiResponse(IApiData model) {
                LogHelper.d(TAG, "Token registration API Callback. On Api response: " + model);
                OnGcmRegistrationStateChanged callback = gcmCallbacks.extractCallback(this);
                // Called even when the stored callback is null, so the token is still marked
                // registered.
                finishTokenRegistration(callback, model);
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                LogHelper.d(TAG, "Token registration API Callback. On error: " + errorInfo);
                // For a resolvable error the callback is neither extracted nor completed here.
                if (!errorInfo.isResolvable()) {
                    OnGcmRegistrationStateChanged callback = gcmCallbacks.extractCallback(this);
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        };
    }

    /**
     * Builds the response object for token unregistration; the local token state is left unchanged
     * on success.
     */
    public final ApiResponseCallback<IApiData> createUnregistrationCallback(ViewMediator mediator) {

        return new BaseController.ControllerApiResponse<IApiData>(mediator){
            @Override
            public void onApiResponse(IApiData model) {
                LogHelper.d(TAG, "Token unsubscribe API Callback. On Api response: " + model);
                OnGcmRegistrationStateChanged callback = gcmCallbacks.extractCallback(this);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                LogHelper.d(TAG, "Token unsubscribe API Callback. On error: " + errorInfo);
                // As with registration, only errors that cannot be resolved complete the callback.
                if (!errorInfo.isResolvable()) {
                    OnGcmRegistrationStateChanged callback = gcmCallbacks.extractCallback(this);
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        };
    }

    /**
     * Removes this mediator's entries from all three adapters, so a departing screen gets no
     * further callbacks from any request type.
     */
    @Override
    public void unsubscribe(ViewMediator mediator) {
        settingsCallbacks.unsubscribe(mediator);
        subscribeCallbacks.unsubscribe(mediator);
        gcmCallbacks.unsubscribe(mediator);
    }
}
