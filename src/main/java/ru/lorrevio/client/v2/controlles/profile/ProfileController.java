/*
 * Turns profile-related user actions (loading profiles, complaints, winks, messages, favourites,
 * the ignore list, incognito access, location, credentials and email) into network requests and
 * routes their results back to UI callbacks. Each public action method first builds a listener
 * from one of the create...Listener factories. It then hands the mediator, the caller's callback
 * and the request built by the MambaNetworkManager singleton to bindAndExecute. When a response or
 * error arrives, the listener fetches the caller's callback with unbindCallback(this, type), calls
 * the matching method on it, and skips silently when that returns null. Most listeners report an
 * error only when ProcessErrorInfo says it is not resolvable, and updateCoordsForce is the only
 * method that executes its request directly and ignores the outcome.
 */
package ru.lorrevio.client.v2.controlles.profile;

import androidx.annotation.Nullable;

import javax.inject.Singleton;

import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.model.api.v5.Profile;
import ru.lorrevio.client.model.response.v5.Complaint;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IAbility;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.ICredentials;
import ru.lorrevio.client.v2.network.api.data.IEmailResponse;
import ru.lorrevio.client.v2.network.api.data.IIncognitoStatus;
import ru.lorrevio.client.v2.network.api.data.holder.IProfileHolder;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LocationPostRequest;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Profile controller for making api requests profile related
 *
 */
@Singleton
public class ProfileController extends BaseController {
    /**
     * Log tag used by every LogHelper call in this class, including the calls made from inside the
     * listeners built by the factories below.
     */
    public static final String TAG = "ProfileController";

    /**
     * Загрузить мою анкету
     *
     * @param sessionId    session ID
     * @param callback     object with callback for loading processing
     * @param viewMediator view mediator for bind request to lifecycle
     */
    public void getMyProfile(String sessionId,
                             ViewMediator viewMediator,
                             @Nullable Callbacks.ObjectCallback<IProfile> callback) {
        // The listener is built before the request because the network manager takes it as the
        // request's response handler; it later looks up the ObjectCallback given here through
        // unbindCallback.
        ApiResponseCallback<IProfile> apiCallback = createProfileListener(viewMediator);

        // The mediator, the caller's callback and the prepared request go to bindAndExecute
        // together; results reach the callback only by way of the listener built above, never
        // directly from the network manager.
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().getMyProfile(
                sessionId,
                true,
                apiCallback));
    }

    /**
     * Получить анкету по id
     *
     * @param anketaOwnerId The identifier whose profile should be taken from api
     * @param mediator      viewMediator
     * @param callback      Callback for getting objects and errors
     */
    public void getProfile(ViewMediator mediator, final int anketaOwnerId,
                           @Nullable Callbacks.ObjectCallback<IProfile> callback) {
        // callResolveError is true, so the listener is built in the mode that also involves the
        // resolver; the callback hears only errors that are neither resolvable nor
        // couldBeResolved().
        ApiResponseCallback<IProfileHolder> apiCallback = createProfileHolderListener(mediator, true);

        // The response is an IProfileHolder, which the listener unwraps and checks before handing
        // a Profile to the ObjectCallback.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getProfile(anketaOwnerId, apiCallback));
    }

    /**
     * Получить анкету текущего юзера
     *
     * @param mediator viewMediator
     * @param callback Callback for getting objects and errors
     */
    public void getProfile(ViewMediator mediator,
                           @Nullable Callbacks.ObjectCallback<IProfile> callback) {
        // Same listener setup as the id-based overload; only the request differs, since it carries
        // no owner id.
        ApiResponseCallback<IProfileHolder> apiCallback = createProfileHolderListener(mediator, true);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getProfile(apiCallback));
    }

    /**
     * Получить анкету с возможностью отключения автовызова метода обработки ошибки
     *
     * @param mediator The data controller mediator.
     * @param callback The callback for profile loading
     */
    @Deprecated
    public void getProfileWithoutResolveError(final ViewMediator mediator, @Nullable Callbacks.ObjectCallback<Profile> callback) {
        // The only change from getProfile(ViewMediator, ObjectCallback) is callResolveError false,
        // forwarded to the ControllerApiResponse constructor.
        ApiResponseCallback<IProfileHolder> apiCallback = createProfileHolderListener(mediator, false);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getProfile(apiCallback));
    }

    /**
     * Загрузить анкету текущего юзера
     *
     * @param mediator viewMediator
     * @param callback Callback for getting mProfile and errors
     */
    public void getProfile(ViewMediator mediator,
                           @Nullable Callbacks.AnketaCallback callback) {
        // createAnketaListener reports through AnketaCallback, which has separate hooks for a
        // blocked profile and for being on the ignore list in addition to onError.
        ApiResponseCallback<IProfileHolder> apiCallback = createAnketaListener(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getProfile(apiCallback));
    }

    /**
     * Загрузить анкету по id
     *
     * @param anketaId  id of anketa to load
     * @param profileId another id in case if we need specify one more id
     * @param mediator  viewMediator
     * @param callback  Callback for getting mProfile and errors
     */
    public void getProfile(ViewMediator mediator,
                           int anketaId,
                           int profileId,
                           @Nullable Callbacks.AnketaCallback callback) {
        ApiResponseCallback<IProfileHolder> apiCallback = createAnketaListener(mediator);

        // Same listener as the AnketaCallback overload without ids; both ids are forwarded to the
        // network manager in the order received.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance()
                .getProfile(anketaId, profileId, apiCallback));
    }

    /**
     * For sending complaint
     *
     * @param viewMediator mediator
     * @param complaint    complaint
     * @param anketaId     anketa it
     * @param callback     callback
     */
    public void sendComplaint(final ViewMediator viewMediator,
                              final Complaint complaint,
                              int anketaId,
                              @Nullable final Callbacks.ApiCallback callback) {
        // A null ResolveErrorCallback gives the strict post listener (allowEmpty false), so a
        // successful call with null data is reported as onError(null).
        ApiResponseCallback<IApiData> apiCallback = createPostListener(viewMediator, null);

        MambaNetworkManager networkManager = MambaNetworkManager.getInstance();

        // complaint must be non-null: its cause, entityId, kind and text fields are read here and
        // sent as separate request arguments, after the id of the profile complained about.
        bindAndExecute(viewMediator, callback, networkManager.addComplaint(anketaId,
                complaint.cause,
                complaint.entityId,
                complaint.kind,
                complaint.text,
                apiCallback));
    }

    /**
     * Makes photo as main
     *
     * @param photoId      photo
     * @param viewMediator viewMediator
     * @param callback     callback
     */
    public void makePhotoAsAvatar(ViewMediator viewMediator,
                                  long photoId,
                                  @Nullable Callbacks.ApiCallback callback) {

        // Strict post listener: the server must return data for onSuccess to fire, and the
        // callback receives that data's getMessage().
        ApiResponseCallback<IApiData> apiCallback = createPostListener(viewMediator, null);

        bindAndExecute(
                viewMediator,
                callback,
                MambaNetworkManager.getInstance().setMainPhoto(photoId, apiCallback)
        );
    }

    /**
     * For sending wink to anketa
     *
     * @param profile      anketa
     * @param viewMediator viewMediator
     * @param callback     callback
     */
    public void sendWink(final ViewMediator viewMediator,
                         final Profile profile,
                         @Nullable final Callbacks.ApiCallback callback) {
        // The profile is captured by the listener, which calls isMyContact() on it after the base
        // post handling has already notified the callback.
        ApiResponseCallback<IApiData> apiCallback = createSendWinkListener(viewMediator, null, profile);

        // profile must be non-null; only its getId() goes into the request.
        bindAndExecute(
                viewMediator,
                callback,
                MambaNetworkManager.getInstance().sendWink(profile.getId(), apiCallback)
        );
    }

    /**
     * For sending message to anketa
     *
     * @param message message text
     * @param profile anketa
     * @param handler handler
     * @param callback callback
     */
    public void sendMessage(final ViewMediator handler,
                            final String message,
                            final Profile profile,
                            @Nullable final Callbacks.ApiCallback callback) {
        // Same listener shape as sendWink: base post handling first, then isMyContact() on the
        // captured profile.
        ApiResponseCallback<IApiData> apiCallback = createSendMessageListener(handler, null, profile);

        // profile must be non-null; the request carries its id and the message text unchanged.
        bindAndExecute(
                handler,
                callback,
                MambaNetworkManager.getInstance().sendMessage(profile.getId(), message, apiCallback)
        );
    }

    /**
     * Делаем ice brake fillInterestAsking.
     *
     * @param mediator      view mediator
     * @param anketaSubject id of anketa that asked
     * @param callback      callback
     */
    public void askToFillInterests(final ViewMediator mediator,
                                   int anketaSubject,
                                   @Nullable Callbacks.IceBrakerCallback callback) {
        // This listener forwards every error, resolvable or not, to IceBrakerCallback.onError,
        // unlike the post listeners.
        ApiResponseCallback<IApiData> apiCallback = createAskToFillInterestsListener(mediator);

        // The network method takes the listener first and the anketa id second, the reverse of
        // most requests in this class.
        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().askToFillInterests(apiCallback, anketaSubject)
        );
    }

    /**
     * Дисейблим его инкогнито
     *
     * @param mediator view mediator
     * @param callback callback
     */
    public void disableIncognito(ViewMediator mediator,
                                 @Nullable Callbacks.ApiCallback callback) {

        // allowEmpty is true here, so a null response still counts as success and the callback's
        // onSuccess receives an empty string.
        ApiResponseCallback<IApiData> apiCallback = createCommonPostListener(mediator, null, true);

        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().disableIncognito(apiCallback)
        );
    }

    /**
     * Check if anketa with anketaSubject could be asked about her interests
     *
     * @param anketaSubject anketa id
     * @param mediator      view mediator
     * @param callback      callback
     */
    public void isAbleToAskToFillInterests(final ViewMediator mediator,
                                           int anketaSubject,
                                           @Nullable Callbacks.AbilityCallback callback) {

        // The ability listener maps response.isAble() to onAbilitySuccess or onAbilityFailed and
        // forwards all errors without checking resolvability.
        ApiResponseCallback<IAbility> apiCallback = createAbilityListener(mediator);

        // As with askToFillInterests, the listener comes before the anketa id in the network call.
        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().isAbleToAskToFillInterests(apiCallback, anketaSubject)
        );
    }

    /**
     * Load email of the current user
     *
     * @param mediator view mediator
     * @param callback callback
     */
    public void getMyEmail(ViewMediator mediator,
                           Callbacks.ObjectCallback<IEmailResponse> callback) {
        // The callback parameter carries no @Nullable, yet the email listener still null-checks
        // what unbindCallback returns and drops the result on null.
        ApiResponseCallback<IEmailResponse> apiCallback = createEmailListener(mediator);

        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().getMyEmail(apiCallback)
        );
    }

    /**
     * Add anketa to favorites
     *
     * @param anketaOwnerId anketa
     * @param mediator      self handler
     * @param callback      callback
     */
    public void addToFavorites(ViewMediator mediator,
                               int anketaOwnerId,
                               @Nullable Callbacks.ApiCallback callback) {
        // Strict post listener: a null response becomes onError(null), otherwise onSuccess gets
        // the response message.
        ApiResponseCallback<IApiData> apiCallback = createPostListener(mediator, null);

        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().addAnketaToFavourite(anketaOwnerId, apiCallback)
        );
    }

    /**
     * Remove anketa from favorites
     *
     * @param anketaOwnerId anketa
     * @param mediator      self handler
     * @param callback      callback
     */
    public void removeFromFavorites(ViewMediator mediator,
                                    int anketaOwnerId,
                                    @Nullable Callbacks.ApiCallback callback) {
        // Same strict post handling as addToFavorites; only the network request differs.
        ApiResponseCallback<IApiData> apiCallback = createPostListener(mediator, null);

        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().removeAnketaFromFavourite(anketaOwnerId, apiCallback)
        );
    }

    /**
     * Add anketa to blacklist
     *
     * @param anketaOwnerId anketa
     * @param mediator      self handler
     * @param callback      callback
     */
    public void addToIgnored(ViewMediator mediator,
                             int anketaOwnerId,
                             @Nullable Callbacks.ApiCallback callback) {
        // Same strict post handling as the favourites methods, against the ignore-list request.
        ApiResponseCallback<IApiData> apiCallback = createPostListener(mediator, null);

        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().addAnketaToIgnore(anketaOwnerId, apiCallback)
        );
    }

    /**
     * Reports through SettingChangeCallback: onSettingsChangeSuccess for any response, including a
     * null one, and onError only for errors that are not resolvable.
     */
    public void postCachedLocation(ViewMediator mediator, Callbacks.SettingChangeCallback callback) {
        ApiResponseCallback<IApiData> apiCallback = createSettingChangeListener(mediator);

        // No fields are set on the request here; it is sent exactly as its constructor builds it.
        LocationPostRequest request = new LocationPostRequest();

        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().postProfileLocation(request, apiCallback)
        );
    }

    /**
     * Variant with no caller callback: null is bound, and the location listener only logs and
     * calls unbindCallback, so nothing is notified on success or failure.
     */
    public void postCachedLocation(ViewMediator mediator) {
        ApiResponseCallback<IApiData> apiCallback = createLocationPostListener(mediator);

        LocationPostRequest request = new LocationPostRequest();

        bindAndExecute(
                mediator,
                null,
                MambaNetworkManager.getInstance().postProfileLocation(request, apiCallback)
        );
    }

    /**
     * Reported like the other strict posts, so a null response gives onError(null) rather than
     * onSuccess.
     */
    public void sendIncognitoRequest(ViewMediator mediator,
                                     int anketaOwnerId,
                                     Callbacks.ApiCallback callback) {

        ApiResponseCallback<IApiData> apiCallback = createPostListener(mediator, null);

        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().requestIncognitoAccess(anketaOwnerId, apiCallback)
        );

    }

    public void getIncognitoOutgoingStatus(ViewMediator mediator,
                                           int anketaOwnerId,
                                           final Callbacks.IncognitoStatusCallback callback) {

        // The status listener splits success into approved-or-pending versus declined, and maps
        // blocked-profile and ignore-list errors to onIncognitoProfileBlocked.
        ApiResponseCallback<IIncognitoStatus> apiCallback = createIncognitoStatusListener(mediator, null);

        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().getIncognitoOutgoingStatus(anketaOwnerId, apiCallback)
        );

    }

    public void getCredentials(ViewMediator mediator, final Callbacks.CredentialsCallback callback) {
        // The credentials listener logs both outcomes and passes the response to onCredentials
        // without checking it for null.
        ApiResponseCallback<ICredentials> apiCallback = createCredentialsListener(mediator);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getCredentials(apiCallback));
    }

    //
    // Api callback creators
    //

    /**
     * Создать колбэк для обработки ответа на запрос профиля
     *
     * @param viewMediator view mediator
     * @return listener
     */
    public final ApiResponseCallback<IProfile> createProfileListener(ViewMediator viewMediator) {
        // Single-argument constructor, so no ResolveErrorCallback is attached to this listener.
        return new ControllerApiResponse<IProfile>(viewMediator) {
            @Override
            public void onApiResponse(IProfile response) {
                // unbindCallback is asked for the raw ObjectCallback class, hence the unchecked
                // cast to the IProfile form used by the caller.
                Callbacks.ObjectCallback<IProfile> callback = (Callbacks.ObjectCallback<IProfile>) unbindCallback(this, Callbacks.ObjectCallback.class);

                // A null result means no callback is associated with this listener, so the
                // response is dropped.
                if (callback != null) {
                    callback.onObjectReceived(response);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Resolvable errors are not reported here, and the callback is not even fetched
                // for them; only errors the resolver cannot handle reach onError.
                if (!errorInfo.isResolvable()) {
                    Callbacks.ObjectCallback<IProfile> callback = (Callbacks.ObjectCallback<IProfile>) unbindCallback(this, Callbacks.ObjectCallback.class);

                    if (callback != null) {
                        callback.onError(errorInfo);
                    }
                }
            }
        };
    }

    /**
     * Создать колбэк для обработки ответа на запрос профиля
     *
     * @param viewMediator     view mediator
     * @param callResolveError whether errors are passed to the resolver
     * @return listener
     */
    public final ApiResponseCallback<IProfileHolder> createProfileHolderListener(ViewMediator viewMediator, boolean callResolveError) {
        // callResolveError is forwarded to the ControllerApiResponse constructor with a null
        // ResolveErrorCallback; getProfile passes true and getProfileWithoutResolveError passes
        // false.
        return new ControllerApiResponse<IProfileHolder>(viewMediator, null, callResolveError) {
            @Override
            public void onApiResponse(IProfileHolder profileHolder) {
                Callbacks.ObjectCallback<IProfile> callback = (Callbacks.ObjectCallback<IProfile>) unbindCallback(this, Callbacks.ObjectCallback.class);

                if (callback != null) {
                    // Accepted only when the holder is non-null and getProfile() is an instance of
                    // Profile; a holder whose profile is null or some other IProfile
                    // implementation falls to the else branch, and isInstance guarantees the cast
                    // below succeeds.
                    if (profileHolder != null && Profile.class.isInstance(profileHolder.getProfile())) {
                        callback.onObjectReceived((Profile) profileHolder.getProfile());
                    } else {
                        LogHelper.writeFailedToLoadError(TAG, "Profile");
                        // Null error info marks a missing or unexpected payload rather than an API
                        // error.
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                if (!errorInfo.isResolvable()) {
                    Callbacks.ObjectCallback<IProfile> callback = (Callbacks.ObjectCallback<IProfile>) unbindCallback(this, Callbacks.ObjectCallback.class);

                    // Besides isResolvable, the base class's couldBeResolved() must also be false
                    // before the callback hears the error.
                    if (callback != null && !couldBeResolved()) {
                        callback.onError(errorInfo);
                    }
                }
            }
        };
    }

    /**
     * Создать колбэк для получения профите
     *
     * @param viewMediator view mediator
     * @return listener
     */
    public final ApiResponseCallback<IProfileHolder> createAnketaListener(ViewMediator viewMediator) {
        // Two-argument constructor with a null ResolveErrorCallback.
        return new ControllerApiResponse<IProfileHolder>(viewMediator, null) {
            @Override
            public void onApiResponse(IProfileHolder profileHolder) {
                Callbacks.AnketaCallback callback = unbindCallback(this, Callbacks.AnketaCallback.class);

                if (callback != null) {
                    // Only the holder is null-checked here; getProfile() is cast straight to
                    // Profile, so the response must carry a Profile or null, and a null profile
                    // reaches onAnketaLoaded as null.
                    if (profileHolder != null) {
                        callback.onAnketaLoaded((Profile) profileHolder.getProfile());

                    } else {
                        LogHelper.writeFailedToLoadError(TAG, "Profile");
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Resolvable errors are only logged; the callback is not fetched on this path.
                if (errorInfo.isResolvable()) {
                    LogHelper.d(TAG, "Profile load error. Resolvable, skip call");
                } else {
                    Callbacks.AnketaCallback callback = unbindCallback(this, Callbacks.AnketaCallback.class);

                    if (callback == null) {
                        LogHelper.d(TAG, "Profile load error. Callback unsubscribed, skip call");
                    } else {
                        // getErrorType() from the base class picks the hook: ANKETA_IS_BLOCKED
                        // goes to onAnketaBlocked, USER_IN_IGNORE_LIST to onInIgnored, and any
                        // other type to onError with the error info.
                        switch (getErrorType()) {
                            case ApiError.ANKETA_IS_BLOCKED:
                                LogHelper.e(TAG, "Profile load error. Anketa blocked");
                                callback.onAnketaBlocked();
                                break;
                            case ApiError.USER_IN_IGNORE_LIST:
                                LogHelper.e(TAG, "Profile load error. Anketa in ignore list");
                                callback.onInIgnored();
                                break;
                            default:
                                LogHelper.e(TAG, "Profile load error. Unknown error");
                                callback.onError(errorInfo);
                                break;
                        }
                    }
                }
            }
        };
    }

    /**
     * Checking incognito status request
     *
     * @return listener
     */
    public final ApiResponseCallback<IIncognitoStatus> createIncognitoStatusListener(ViewMediator handler,
                                                                                     @Nullable ResolveErrorCallback callback) {
        return new ControllerApiResponse<IIncognitoStatus>(handler, callback) {
            @Override
            public void onApiResponse(IIncognitoStatus response) {
                // The status is dereferenced below without a null check, so this listener expects
                // the request to deliver a non-null IIncognitoStatus.
                Callbacks.IncognitoStatusCallback statusCallback = unbindCallback(this, Callbacks.IncognitoStatusCallback.class);

                if (statusCallback != null) {
                    // Pending is grouped with approved: a status with isApproved() false and
                    // isPending() true still reaches onAccessToIncognitoApprovedOrPending; only
                    // when both are false does onAccessToIncognitoDeclined run.
                    if (response.isApproved() || response.isPending()) {
                        statusCallback.onAccessToIncognitoApprovedOrPending(response);
                    } else {
                        statusCallback.onAccessToIncognitoDeclined(response);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // The callback is fetched before resolvability is tested, unlike
                // CommonPostListener, which fetches it only for errors that are not resolvable.
                Callbacks.IncognitoStatusCallback statusCallback = unbindCallback(this, Callbacks.IncognitoStatusCallback.class);

                if (statusCallback != null && !errorInfo.isResolvable()) {
                    // A blocked profile and an ignore-list error are reported the same way,
                    // through onIncognitoProfileBlocked with no error info.
                    if (getErrorType() == ApiError.ANKETA_IS_BLOCKED || getErrorType() == ApiError.USER_IN_IGNORE_LIST) {
                        statusCallback.onIncognitoProfileBlocked();
                    } else {
                        statusCallback.onError(errorInfo);
                    }
                }
            }
        };
    }

    /**
     * For check is ble to ask about interests
     *
     * @param viewMediator view mediator
     * @return listener
     */
    public final ApiResponseCallback<IAbility> createAbilityListener(ViewMediator viewMediator) {
        return new ControllerApiResponse<IAbility>(viewMediator) {
            @Override
            public void onApiResponse(IAbility response) {
                // response is used without a null check; isAble() alone decides between the
                // success and failure hooks.
                Callbacks.AbilityCallback callback = unbindCallback(this, Callbacks.AbilityCallback.class);

                if (callback != null) {
                    if (response.isAble()) {
                        callback.onAbilitySuccess();
                    } else {
                        callback.onAbilityFailed();
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Every error is forwarded, whether resolvable or not.
                Callbacks.AbilityCallback callback = unbindCallback(this, Callbacks.AbilityCallback.class);

                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }

    public final ApiResponseCallback<IApiData> createLocationPostListener(ViewMediator handler) {
        return new ControllerApiResponse<IApiData>(handler) {
            @Override
            public void onApiResponse(IApiData response) {
                // Logs and fetches the callback but discards it, so nobody is notified; this suits
                // postCachedLocation(ViewMediator), which binds null anyway.
                LogHelper.d(TAG, "Location Post listener. Success");
                unbindCallback(this, Callbacks.ApiCallback.class);
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Error info is only written to the log, both for resolvable and non-resolvable
                // errors.
                LogHelper.d(TAG, "Location Post listener. Error: " + errorInfo);
                unbindCallback(this, Callbacks.ApiCallback.class);
            }
        };
    }

    public final ApiResponseCallback<IApiData> createPostListener(final ViewMediator viewMediator,
                                                                  @Nullable final ResolveErrorCallback resolveErrorCallback) {
        // Shortcut for the common post listener with allowEmpty false, the strict mode used by
        // complaints, favourites, the ignore list, the main photo and incognito requests.
        return createCommonPostListener(viewMediator, resolveErrorCallback, false);
    }

    /**
     * Reusable post-result listener; winks and messages subclass it anonymously to add a step
     * after its onApiResponse.
     */
    public class CommonPostListener extends ControllerApiResponse<IApiData> {
        /**
         * Fixed at construction; true lets a null response count as success, false turns a null
         * response into onError(null).
         */
        public final boolean allowEmpty;

        public CommonPostListener(ViewMediator viewMediator, @Nullable ResolveErrorCallback resolveErrorCallback, boolean allowEmpty) {
            super(viewMediator, resolveErrorCallback);
            this.allowEmpty = allowEmpty;
        }

        @Override
        public void onApiResponse(IApiData response) {
            Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);

            if (callback != null) {
                // empty response data counts as success only when allowed
                if (allowEmpty || response != null) {
                    // A non-null response passes its getMessage() to onSuccess; a null response
                    // allowed by allowEmpty passes an empty string instead.
                    callback.onSuccess(response != null ? response.getMessage() : "");
                } else {
                    LogHelper.e(TAG, "Failed to send a post");
                    // onError(null) signals a missing payload, matching the profile listeners'
                    // convention.
                    callback.onError(null);
                }
            }
        }

        @Override
        public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
            // Resolvable errors are left alone and the callback is not fetched; only
            // non-resolvable ones reach onError.
            if (!errorInfo.isResolvable()) {
                Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);

                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        }
    }

    public final ApiResponseCallback<IApiData> createCommonPostListener(final ViewMediator viewMediator,
                                                                        @Nullable final ResolveErrorCallback resolveErrorCallback,
                                                                        boolean allowEmpty) {
        // disableIncognito calls this factory directly with allowEmpty true; createPostListener
        // calls it with false.
        return new CommonPostListener(viewMediator, resolveErrorCallback, allowEmpty);
    }

    public final ApiResponseCallback<IApiData> createSettingChangeListener(ViewMediator viewMediator) {
        return new ControllerApiResponse<IApiData>(viewMediator) {
            @Override
            public void onApiResponse(IApiData response) {
                // The log text names the location post because postCachedLocation with a
                // SettingChangeCallback is what uses this listener.
                LogHelper.d(TAG, "Location Post listener. Success");
                Callbacks.SettingChangeCallback callback = unbindCallback(this, Callbacks.SettingChangeCallback.class);

                if (callback != null) {
                    callback.onSettingsChangeSuccess();
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Resolvable errors return early without fetching the callback.
                if (errorInfo.isResolvable()) return;

                Callbacks.SettingChangeCallback callback = unbindCallback(this, Callbacks.SettingChangeCallback.class);

                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }

    public final ApiResponseCallback<IApiData> createSendWinkListener(ViewMediator handler,
                                                                      @Nullable ResolveErrorCallback fail,
                                                                      final Profile anketa) {
        // Inherits allowEmpty false; the override runs the base handling first, so the callback is
        // notified before isMyContact() is called on the captured profile.
        return new CommonPostListener(handler, fail, false) {
            @Override
            public void onApiResponse(IApiData response) {
                super.onApiResponse(response);
                anketa.isMyContact();
            }
        };
    }

    public final ApiResponseCallback<IApiData> createAskToFillInterestsListener(ViewMediator handler) {
        return new ControllerApiResponse<IApiData>(handler) {
            @Override
            public void onApiResponse(IApiData response) {
                // Any response, including null, counts as success for the ice-break request.
                Callbacks.IceBrakerCallback callback = unbindCallback(this, Callbacks.IceBrakerCallback.class);

                if (callback != null) {
                    callback.onIceBrakeSuccess();
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                Callbacks.IceBrakerCallback callback = unbindCallback(this, Callbacks.IceBrakerCallback.class);

                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }

    public final ApiResponseCallback<IApiData> createSendMessageListener(ViewMediator handler,
                                                                         @Nullable ResolveErrorCallback fail,
                                                                         final Profile anketa) {
        // Same shape as the wink listener: strict post handling, then isMyContact() on the
        // captured profile.
        return new CommonPostListener(handler, fail, false) {
            @Override
            public void onApiResponse(IApiData response) {
                super.onApiResponse(response);
                anketa.isMyContact();
            }
        };
    }

    public final ApiResponseCallback<ICredentials> createCredentialsListener(ViewMediator handler) {

        return new ControllerApiResponse<ICredentials>(handler) {
            @Override
            public void onApiResponse(ICredentials response) {
                Callbacks.CredentialsCallback credentialsCallback = unbindCallback(this, Callbacks.CredentialsCallback.class);

                // Returns early when no callback is found, so the success line is logged only when
                // a callback will be notified.
                if (credentialsCallback == null) {
                    return;
                }

                LogHelper.d(TAG, "Credentials loading succeed");
                credentialsCallback.onCredentials(response);
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                Callbacks.CredentialsCallback credentialsCallback = unbindCallback(this, Callbacks.CredentialsCallback.class);

                // The error is logged even when no callback is found or the error is resolvable;
                // only non-resolvable errors reach onError.
                LogHelper.d(TAG, "Credentials loading error. ErrorInfo: " + errorInfo);
                if (credentialsCallback != null && !errorInfo.isResolvable()) {
                    credentialsCallback.onError(errorInfo);
                }
            }
        };
    }

    public final ApiResponseCallback<IEmailResponse> createEmailListener(ViewMediator handler) {
        return new ControllerApiResponse<IEmailResponse>(handler) {
            @Override
            public void onApiResponse(IEmailResponse response) {
                // Same raw-class lookup and unchecked cast as the profile listener, here typed for
                // IEmailResponse.
                Callbacks.ObjectCallback<IEmailResponse> callback = (Callbacks.ObjectCallback<IEmailResponse>) unbindCallback(this, Callbacks.ObjectCallback.class);

                if (callback != null) {
                    callback.onObjectReceived(response);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Resolvable errors return early without fetching the callback.
                if (errorInfo.isResolvable()) return;

                Callbacks.ObjectCallback<IEmailResponse> callback = (Callbacks.ObjectCallback<IEmailResponse>) unbindCallback(this, Callbacks.ObjectCallback.class);

                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }
    /**
     * Sends the coordinates through the network manager and runs execute() directly instead of
     * bindAndExecute, so no mediator or callback is involved; both handlers are empty and the
     * result is ignored.
     */
    public void updateCoordsForce(double lat, double lng) {
        MambaNetworkManager.getInstance().updateCoord(lat, lng, new ApiResponseCallback<Void>() {
            @Override
            public void onApiResponse(Void response) {

            }

            @Override
            public void onError(ApiError error) {

            }
        }).execute();
    }
}
