package ru.lorrevio.client.v2.controlles.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.lorrevio.client.model.GenderFilter;
import ru.lorrevio.client.model.api.v6.AgeRange;
import ru.lorrevio.client.model.api.v6.MainPhotoChangingMode;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.domain.settings.SearchVisibility;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IEroticPhotosEnabled;
import ru.lorrevio.client.v2.network.api.data.IFindMeForInvitation;
import ru.lorrevio.client.v2.network.api.data.IMainPhotoChangingMode;
import ru.lorrevio.client.v2.network.api.data.IMessengerFilterSettings;
import ru.lorrevio.client.v2.network.api.data.IMyIncognito;
import ru.lorrevio.client.v2.network.api.data.ISearchVisibilityStatus;
import ru.lorrevio.client.v2.network.api.data.ISubscriptionsList;
import ru.lorrevio.client.v2.network.api.data.IVipSettings;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Controller class capable to make calls in attached views or handle
 * api responses.
 *
 */
public class SettingsController extends BaseController {

    //----------------------------------- Constants --------------------------------------------------------------------

    public static final String TAG = "SettingsController";

    //----------------------------------- Public methods ------------------------------------------------------------------

    /**
     * Getting incognito mode
     * @param mediator view
     * @param callback callback
     */
    public void getIncognito(@NonNull ViewMediator mediator, @NonNull Callbacks.ObjectCallback<IMyIncognito> callback) {
        // The response callback is created before the request, because the network call takes it
        // to deliver the result back to this controller.
        final ApiResponseCallback<IMyIncognito> request = createObjectCallback(mediator);

        // Passing the callback together with the request lets the response handler later find and
        // unbind it by the response object.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getIncognito(request));

    }


    /**
     * Set gender filter for messages list
     * @param mediator
     * @param genderFilter
     * @param callback
     */
    public void setGenderFilter(
            @NonNull ViewMediator mediator,
            GenderFilter genderFilter,
            @NonNull Callbacks.SettingChangeCallback callback) {

        // A new setting callback per call keeps each success or error tied to its own request.
        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator,
                callback,
                MambaNetworkManager.getInstance().setMessengerGenderFilter(request, genderFilter));
    }

    /**
     * Set age filter for messages list
     * @param mediator
     * @param ageRange
     * @param callback
     */
    public void setMessageFilterAge(
            @NonNull ViewMediator mediator,
            AgeRange ageRange,
            @NonNull Callbacks.SettingChangeCallback callback) {

        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator,
                callback,
                MambaNetworkManager.getInstance().setMessageFlilterAge(request, ageRange));
    }

    /**
     * Set filter only vip
     * @param mediator
     * @param value
     * @param callback
     */
    public void setOnlyVip(
            @NonNull ViewMediator mediator,
            boolean value,
            @NonNull Callbacks.SettingChangeCallback callback) {

        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator,
                callback,
                MambaNetworkManager.getInstance().setOnlyVipMessageFilter(request, value));
    }

    /**
     * Set filter only liked
     * @param mediator
     * @param value
     * @param callback
     */
    public void setOnlyLiked(
            @NonNull ViewMediator mediator,
            boolean value,
            @NonNull Callbacks.SettingChangeCallback callback) {

        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator,
                callback,
                MambaNetworkManager.getInstance().setOnlyLikedMessageFilter(request, value));
    }

    /**
     * Enable incognito mode
     * @param mediator view
     * @param callback callback
     */
    public void enableIncognito(@NonNull ViewMediator mediator, @Nullable Callbacks.SettingChangeCallback callback) {
        // The callback may be null here, unlike most setters. The response handlers then simply
        // report nothing.
        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().enableIncognito(request));

    }

    /**
     * Disable incognito mode
     * @param mediator view
     * @param callback callback
     */
    public void disableIncognito(@NonNull ViewMediator mediator, @Nullable Callbacks.SettingChangeCallback callback) {
        // The callback may be null, as in enableIncognito, so the result can go unreported.
        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().disableIncognito(request));
    }

    /**
     * Set is age hidden.
     * @param mediator view
     * @param isHidden true for hidden age, false for visible age
     * @param callback
     */
    public void setAgeHidden(@NonNull ViewMediator mediator, boolean isHidden, @NonNull Callbacks.SettingChangeCallback callback) {
        // The flag is the hidden state, not visibility: true hides the age even though the network
        // call is named setAgeVisibility.
        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().setAgeVisibility(request, isHidden));
    }

    /**
     * Set setting "Don't show my last time"
     * @param mediator view
     * @param isHidden
     * @param callback
     */
    public void setLastTimeHidden(@NonNull ViewMediator mediator, boolean isHidden, @NonNull Callbacks.SettingChangeCallback callback) {
        // true hides the last visit time, false shows it.
        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().setLastTimeHidden(request, isHidden));
    }

    /**
     * Set enabled invisible mode
     * @param mediator view
     * @param isEnabled
     * @param callback
     */
    public void setInvisibleModeEnabled(@NonNull ViewMediator mediator, boolean isEnabled, @NonNull Callbacks.SettingChangeCallback callback) {
        // true turns invisible mode on.
        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().setInvisibleModeEnabled(request, isEnabled));
    }

    /**
     * Get erotic photos enabled status
     * @param mediator view
     * @param callback
     */
    public void getEroticPhotosEnabled(@NonNull ViewMediator mediator, @NonNull Callbacks.ObjectCallback<IEroticPhotosEnabled> callback) {
        final ApiResponseCallback<IEroticPhotosEnabled> request = createObjectCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getEroticPhotosEnabled(request));

    }

    /**
     * Set erotic photos enabled status
     * @param mediator view
     * @param isEnabled
     * @param callback
     */
    public void setEroticPhotosEnabled(@NonNull ViewMediator mediator, boolean isEnabled, @NonNull Callbacks.SettingChangeCallback callback) {
        // true enables erotic photos, false disables them.
        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().setEroticPhotosEnabled(request, isEnabled));
    }

    /**
     * Get setting "Let me invite" status
     * @param mediator view
     * @param callback
     */
    public void getFindMeForInvitation(@NonNull ViewMediator mediator, @NonNull Callbacks.ObjectCallback<IFindMeForInvitation> callback) {
        final ApiResponseCallback<IFindMeForInvitation> request = createObjectCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getFindMeForInvitation(request));

    }

    /**
     * Set setting "Let me invite"
     * @param mediator view
     * @param isEnabled
     * @param callback
     */
    public void setFindMeForInvitation(@NonNull ViewMediator mediator, boolean isEnabled, @NonNull Callbacks.SettingChangeCallback callback) {
        // true turns on the "Let me invite" setting.
        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().setFindMeForInvitation(request, isEnabled));
    }

    /**
     * Get setting "Visibility in search results"
     * @param mediator view
     * @param callback
     */
    public void getSearchVisibility(@NonNull ViewMediator mediator, @NonNull Callbacks.ObjectCallback<ISearchVisibilityStatus> callback) {
        final ApiResponseCallback<ISearchVisibilityStatus> request = createObjectCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getSearchVisibilityStatus(request));

    }

    /**
     * Set setting "Visibility in search results"
     * @param mediator view
     * @param searchVisibility
     * @param callback
     */
    public void setSearchVisibility(@NonNull ViewMediator mediator, SearchVisibility searchVisibility, @NonNull Callbacks.SettingChangeCallback callback) {
        // The SearchVisibility value is passed through unchanged.
        final ApiResponseCallback<IApiData> request = createSettingCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().setSearchVisibilityStatus(request, searchVisibility));
    }

    public void getVipSettings(@NonNull ViewMediator mediator, Callbacks.ObjectCallback<IVipSettings> callback) {
        final ApiResponseCallback<IVipSettings> request = createObjectCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getVipSettings(request));
    }

    /**
     * Same flow as getVipSettings, typed for messenger filter settings.
     */
    public void getMessengerFilterSettings(@NonNull ViewMediator mediator, Callbacks.ObjectCallback<IMessengerFilterSettings> callback) {
        final ApiResponseCallback<IMessengerFilterSettings> request = createObjectCallback(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getMessengerFilterSettings(request));
    }

    /**
     * Getting main photo changing mode.
     * @param mediator view
     * @param callback callback
     */
    public void getMainPhotoChangingMode(
            @NonNull ViewMediator mediator,
            Callbacks.ObjectCallback<IMainPhotoChangingMode> callback) {

        // The type argument is inferred from the declared IMainPhotoChangingMode result type.
        final ApiResponseCallback<IMainPhotoChangingMode> request =
                createObjectCallback(mediator);

        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().getMainPhotoChangingMode(request)
        );
    }

    /**
     * Set main photo changing mode
     * @param mediator view.
     * @param value main photo changing mode.
     * @param callback callback.
     */
    public void setMainPhotoChangingMode(
            @NonNull ViewMediator mediator,
            MainPhotoChangingMode value,
            @NonNull Callbacks.SettingChangeCallback callback) {

        // Setters share createSettingCallback, so the caller only hears success or an unresolvable
        // error.
        final ApiResponseCallback<IApiData> request =
                createSettingCallback(mediator);

        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().setMainPhotoChangingMode(request, value)
        );
    }

    /**
     * Getting subscription
     * @param mediator view
     * @param callback callback
     */
    public void getSubscriptionsList(
            @NonNull ViewMediator mediator,
            Callbacks.ObjectCallback<ISubscriptionsList> callback) {

        // The subscriptions list arrives through onObjectReceived, or onError with null info when
        // the body is empty.
        final ApiResponseCallback<ISubscriptionsList> request =
                createObjectCallback(mediator);

        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().getSubscriptionsList(request)
        );
    }

    //----------------------------------- Callback helpers ------------------------------------------------------------------

    /**
     * Creating object response callback.
     * @param mediator view
     * @param <T> object class
     * @return callback.
     */
    public final <T> ApiResponseCallback<T> createObjectCallback(@NonNull final ViewMediator mediator) {
        // Object callbacks report exactly one of onObjectReceived or onError, and only when a
        // callback is still bound.
        return new ControllerApiResponse<T>(mediator) {
            @Override
            public void onApiResponse(T response) {
                log("SettingGetListener onApiResponse");

                // The response object itself is the lookup key, so a fresh ControllerApiResponse
                // is needed per call. The raw ObjectCallback does not check the type parameter, so
                // the callback bound for this request must expect T.
                final Callbacks.ObjectCallback callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                // With no callback bound, the result is dropped without any report.
                if (callback != null) {
                    // A null body is reported through onError with null info, so callers must
                    // accept a null ProcessErrorInfo.
                    if (response != null) {
                        callback.onObjectReceived(response);
                    } else {
                        //TODO: error
                        callback.onError(null);
                    }
                }
            }

            // No error message is passed on here, so the only decision is whether the error can be
            // resolved.
            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                //TODO: сообщение об ошибке не передаем, поэтому анализировать нечего
                log("SettingGetListener onBeforeErrorResolved");
                // errorInfo is dereferenced directly and must not be null. Resolvable errors leave
                // the callback bound and unreported, so a later response for the same request can
                // still reach it.
                if (!errorInfo.isResolvable()) {
                    final Callbacks.ObjectCallback callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                    if (callback != null) {
                        callback.onError(errorInfo);
                    }
                }
            }
        };
    }

    /**
     * Creating setting response callback.
     * @param mediator view
     * @return callback.
     */
    public final ApiResponseCallback<IApiData> createSettingCallback(@NonNull final ViewMediator mediator) {
        // The setter response body is ignored; success carries no data to the caller.
        return new ControllerApiResponse<IApiData>(mediator) {
            @Override
            public void onApiResponse(IApiData iApiData) {
                log("SettingPostListener onApiResponse");

                // Unbinding here means each callback gets at most one success from this response
                // object.
                final Callbacks.SettingChangeCallback callback = unbindCallback(this, Callbacks.SettingChangeCallback.class);
                if (callback != null) {
                    callback.onSettingsChangeSuccess();
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                log("SettingPostListener onBeforeErrorResolved");
                // Only unresolvable errors reach the caller. A resolvable one keeps the callback
                // bound while resolution proceeds.
                if (!errorInfo.isResolvable()) {
                    final Callbacks.SettingChangeCallback callback = unbindCallback(this, Callbacks.SettingChangeCallback.class);
                    if ((!errorInfo.isResolvable()) && (callback != null)) {
                        callback.onError(errorInfo);
                    }
                }
            }
        };
    }

    /**
     * All controller logs go under TAG at info level.
     */
    public final void log(String message) {
        LogHelper.i(TAG, message);
    }
}
