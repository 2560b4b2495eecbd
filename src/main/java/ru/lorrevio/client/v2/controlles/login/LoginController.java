/*
 * Drives authentication against the server API by building login, OAuth, logout, login-form,
 * vendor and mini-profile requests through MambaNetworkManager. Each request is paired with a
 * response callback from one of the create...Callback factories and handed, together with the
 * client callback, to bindAndExecute. When the response or error arrives, the factory's callback
 * takes the client callback back with unbindCallback and routes the outcome to it. Authorized
 * logins are persisted through handleLoginResponse into SettingsManager and the account manager.
 * Logout wipes that state while carrying over selected settings, then reopens the start screen.
 */
package ru.lorrevio.client.v2.controlles.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.android.notifications.NotificationChannelsController;
import ru.lorrevio.client.api.ServerInfo;
import ru.lorrevio.client.auth.AppAccountManager;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUtils;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.util.VoteUtils;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IFormBuilder;
import ru.lorrevio.client.v2.network.api.data.ILogin;
import ru.lorrevio.client.v2.network.api.data.holder.IMiniProfileHolder;
import ru.lorrevio.client.v2.network.api.data.holder.IOauthVendorsHolder;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthByCodeRequest;
import ru.lorrevio.client.v2.network.api.retrofit.request.v5.LoginOauthRequest;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class LoginController extends BaseController {
    public final static String TAG = LoginController.class.getSimpleName();

    /**
     * Filled by the injector in the constructor; clearAuthorizationData uses it to reset the push
     * token.
     */
    @Inject
    public IPushManager mPushManager;

    /**
     * Used by clearAuthorizationData to drop notification channels beyond the defaults.
     */
    @Inject
    public NotificationChannelsController mNotificationChannelsController;

    /**
     * Used only by completeLogout, to stop periodic location updates.
     */
    @Inject
    public GeoLocationController mGeoLocationController;

    public LoginController() {

        // Injection runs here, before any method can be called, because clearAuthorizationData and
        // completeLogout dereference the injected fields and would fail if they were still null.
        Injector.getAppComponent().inject(this);
    }

    /**
     * Clear current authorization data.
     * Data, which is important for future usage will be saved
     * Such as currently selected server
     */
    public void clearAuthorizationData() {
        final SettingsManager settings = MambaApplication.getSettings();

        // Each value that must outlive the logout is read before settings.clear(); once clear
        // runs, these getters no longer return the user's earlier values.
        final int currentServer = settings.getCurrentServer();
        final String customServer = settings.getCustomServerUrl();
        final String newInAppVersion = settings.getNewInVersionAppBuild();
        final String lastSocialNetwork = settings.getLastSocialNetwork();
        final String electionUrl = settings.getElectionUrl();
        final long rateQuestionTime = settings.getRateQuestionTime();
        final VoteUtils.VoteState voteState = settings.getVoteState();
        // Wipes every stored setting, including the auth secret and the mini-profile fields
        // written by saveMiniProfile, so the lines below rebuild only what should remain.
        settings.clear();

        // These two flags are set to fixed values after clearing rather than restored from earlier
        // values, so after any logout they read as set.
        settings.setAlreadyAuthorize();
        settings.setReminderNotificationWasProcessed(true);
        settings.setCurrentServer(currentServer);
        settings.setCustomServerUrl(customServer);
        settings.setNewInVersionAppBuild(newInAppVersion);
        settings.setLastSocialNetwork(lastSocialNetwork);
        // Both counters are reset explicitly after the clear instead of being carried over.
        settings.dropContactsOpenedCounter();
        settings.dropVisitorsOpenedCounter();

        // Push state for Election must not be reset
        settings.setElectionUrl(electionUrl);

        // rate question time must not be reset
        settings.setRateQuestionTime(rateQuestionTime);
        // The vote state is carried over together with the rate question time, using the value
        // read before the clear.
        settings.setVoteState(voteState);

        // all settings need be updated
        settings.commitUpdates();

        // The remaining steps act outside SettingsManager and run only after the restored settings
        // have been committed.
        mPushManager.resetToken();

        // Removes the account that saveUserCredentials adds after a password login.
        AppAccountManager.instance(MambaApplication.getContext()).removeAccount();

        LoginUtils.logoutSocial(MambaApplication.getContext());

        mNotificationChannelsController.clearNonDefaultChannels();
    }

    /**
     * Complete logout - stop location service, remove notifications, then go to start screen
     */
    public void completeLogout(Context context, @Nullable String errorMessage) {
        LogHelper.d(TAG, "Finish logout with " + context);
        // With no context nothing is done: location updates keep running and no notification is
        // cancelled.
        if (context == null) {
            LogHelper.d(TAG, "View context unavailable. Abort");
            return;
        }
        mGeoLocationController.stopPeriodicLocationService();
        // Removing all active notifications
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        // TextUtils.isEmpty treats null as empty, so both a null and an empty message skip the
        // toast.
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }

        Intent intent = MambaNavigationUtils.openStartScreen(context, false);
        // The activity is started from the application context below, which needs
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK together with CLEAR_TOP removes the existing task so
        // back navigation cannot return to screens of the logged-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("show.splash.with.buttons");
        MambaApplication.getContext().startActivity(intent);
    }

    /**
     * Try to login, using a secret key acquired during previous authorization.
     *
     * @param viewMediator view, which uses login, may be null
     * @param callback     empty or full callback, if user is authorized
     */
    public void doLogin(ViewMediator viewMediator, String secretKey, Callbacks.LoginCallback callback) {
        LogHelper.d(TAG, "Do login with secret key with '" + (viewMediator == null ? " null mediator" : viewMediator.getClass().getSimpleName()));
        // No credentials are captured here, so a successful secret-key login stores its response
        // but adds no account; saveUserCredentials returns early on null.
        ApiResponseCallback<ILogin> response = createLoginCallback(viewMediator, null);
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().loginBySecret(secretKey, response));
    }

    /**
     * Do login after User presses "log in" button
     *
     * @param viewMediator view, which uses login, may be null
     * @param login        login string
     * @param password     user password
     * @param callback     empty or full callback, if user is authorized
     */
    public void doLogin(ViewMediator viewMediator, String login, String password, Callbacks.LoginCallback callback) {
        LogHelper.d(TAG, "Do login for '" + login + "' with " + (viewMediator == null ? " null mediator" : viewMediator.getClass().getSimpleName()));
        // The credentials travel inside the response callback, so they are saved to the account
        // manager only once the server reports the user as authorized.
        UserCredentials userCredentials = new UserCredentials(login, password);
        // The partner id of the currently selected server and the device uuid are sent with the
        // login and password.
        String partnerId = ServerInfo.getInstance().getCurrentServer().getPartnerId();
        String uuid = MambaUtils.getUuid(MambaApplication.getContext());
        ApiResponseCallback<ILogin> response = createLoginCallback(viewMediator, userCredentials);
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().login(login, password, partnerId, uuid, response));
    }

    /**
     * Do login after Oauth has been finished
     *
     * @param viewMediator          view, which uses login, may be null
     * @param vendor                Vendor name - social network id
     * @param tokenAccessToken      token, acquired by OAuth
     * @param tokenAuthorizationKey application id
     * @param callback              empty or full callback, if user is authorized
     */
    public void doOauthLogin(ViewMediator viewMediator, String vendor, LoginOauthRequest.AccessToken tokenAccessToken,
                             String tokenAuthorizationKey, Callbacks.LoginCallback callback) {
        LogHelper.d(TAG, "Do oauth login for '" + vendor + "' with " + (viewMediator == null ? " null mediator" : viewMediator.getClass().getSimpleName()));
        // Only vendor, access token and app id are filled; the code field stays unset, unlike the
        // WebView path, and both paths share executeOauthLogin.
        LoginOauthRequest requestObject = new LoginOauthRequest();
        requestObject.vendor = vendor;
        requestObject.access_token = tokenAccessToken;
        requestObject.appId = tokenAuthorizationKey;

        executeOauthLogin(requestObject, viewMediator, callback);
    }

    public void doOauthLoginByCode(ViewMediator viewMediator, LoginOauthByCodeRequest requestObject, Callbacks.LoginCallback callback) {
        LogHelper.d(TAG, "Do oauth login for '" + requestObject.mVendor + "' with " + (viewMediator == null ? " null mediator" : viewMediator.getClass().getSimpleName()));
        // The install link id stored in settings is sent along with the code request; credentials
        // are null, as for every OAuth path.
        String installLinkId = MambaApplication.getSettings().getInstallLinkId();
        ApiResponseCallback<ILogin> response = createLoginCallback(viewMediator, null);
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().loginByCodeOauth(requestObject, installLinkId, response));
    }

    /**
     * Do login with an oauth code received through a WebView
     *
     * @param viewMediator view, which uses login, may be null
     * @param code         oauth code
     * @param vendor       Vendor name - social network id
     * @param callback     empty or full callback, if user is authorized
     */
    public void doWebViewOauthLogin(ViewMediator viewMediator, String code, String vendor, Callbacks.LoginCallback callback) {
        LogHelper.d(TAG, "Do oauth webview login for '" + vendor + "' with " + (viewMediator == null ? " null mediator" : viewMediator.getClass().getSimpleName()));
        LoginOauthRequest requestObject = new LoginOauthRequest();
        requestObject.code = code;
        requestObject.vendor = vendor;

        executeOauthLogin(requestObject, viewMediator, callback);
    }

    /**
     * Load current authorization form
     */
    public void getForm(ViewMediator viewMediator, Callbacks.FormBuilderCallback callback) {
        // Unlike the login callbacks, the form callback is built with a finish handler from
        // PostErrorHandlerFactory as its post-error handler.
        ApiResponseCallback<IFormBuilder> response = createFormBuilderCallback(viewMediator);
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().getLoginForm(response));
    }

    /**
     * Load available oauth vendors - social networks
     */
    public void getOuathVendors(ViewMediator viewMediator, Callbacks.VendorsCallback callback) {
        LogHelper.d(TAG, "Load available oauth vendors with " + viewMediator);
        // The vendors callback passes the list to the client as received, without saving it.
        ApiResponseCallback<IOauthVendorsHolder> response = createVendorsCallback(viewMediator);
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().getOauthVendors(response));
    }

    public void doLogout(ViewMediator viewMediator, Callbacks.LogOutCallback callback) {
        LogHelper.d(TAG, "Do logout with " + (viewMediator == null ? " null mediator" : viewMediator.getClass().getSimpleName()));
        // The logout callback clears local data only after the server responds; on error, local
        // data is left untouched.
        ApiResponseCallback<IApiData> response = createLogOutCallback(viewMediator);
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().logout(response));
    }

    /**
     * Update current mini profile
     */
    public void updateProfile(ViewMediator viewMediator, Callbacks.ProfileMiniCallback callback) {
        LogHelper.d(TAG, "Update mini profile with " + (viewMediator == null ? " null mediator" : viewMediator.getClass().getSimpleName()));
        ApiResponseCallback<IMiniProfileHolder> response = createMiniProfileCallback(viewMediator);
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().getMiniProfile(response));
    }

    /**
     * Expects a non-null response; the only caller in this class, the login callback, calls it
     * only after a null check and only for authorized responses.
     */
    public final void handleLoginResponse(ILogin response, UserCredentials credentials) {
        saveAuthorizationResponse(response);
        // Credentials are saved after the auth data, and only when they are non-null, which in
        // this class means a password login.
        saveUserCredentials(credentials);
        if (null != response.getMiniProfile()) {
            saveMiniProfile(response.getMiniProfile());
        }
    }

    public final void executeOauthLogin(LoginOauthRequest requestObject, ViewMediator viewMediator, Callbacks.LoginCallback callback) {
        // Shared by doOauthLogin and doWebViewOauthLogin, so both send the stored install link id
        // and receive the same login callback with no credentials.
        String installLinkId = MambaApplication.getSettings().getInstallLinkId();
        ApiResponseCallback<ILogin> response = createLoginCallback(viewMediator, null);
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().loginOauth(requestObject, installLinkId, response));
    }

    public final void finishLogoutWithMessage(ViewMediator viewMediator, String message) {
        // The log line records whether a mediator and context exist before the decision below is
        // made.
        StringBuffer sb = new StringBuffer("Finish logout with " + viewMediator);
        // The application context is used for the logout, not one taken from the view; the
        // mediator is only checked for null and logged.
        Context ctx = MambaApplication.getContext();
        if (viewMediator == null || ctx == null) {
            sb.append(". View context unavailable");
        } else {
            sb.append(". View context: " + ctx);
        }
        sb.append("\nMessage: " + message);
        LogHelper.d(TAG, sb.toString());
        // When either is missing, only the log is written: notifications stay, location updates
        // keep running and no start screen opens. A null mediator alone is enough to skip the
        // logout, even with a valid context.
        if (viewMediator == null || ctx == null) {
            // View mediator or context is not available
            return;
        }
        completeLogout(ctx, message);
    }

    /**
     * Save data of successfully completed login
     *
     * @param loginObject login request object
     */
    public final void saveUserCredentials(UserCredentials loginObject) {
        // Null for secret-key and OAuth logins, so those paths never add an account.
        if (loginObject == null) return;

        LogHelper.v(TAG, "Save user credentials: " + loginObject.login);

        AppAccountManager.instance(MambaApplication.getContext()).addAccount(loginObject.login, loginObject.password);
    }

    public final void saveAuthorizationResponse(ILogin response) {
        LogHelper.v(TAG, "Save authorization response. ");
        LogHelper.v(TAG, "Profile" + response.getMiniProfile());
        // The secret itself is never logged; only whether it is empty.
        LogHelper.v(TAG, "Auth secret: " + (TextUtils.isEmpty(response.getAuthSecret()) ? "empty" : "***"));
        LogHelper.v(TAG, "Login settings: " + response.getLoginSettings());

        if (null != response.getMiniProfile()) {
            saveMiniProfile(response.getMiniProfile());
        }

        // Save auth secret and photo settings
        SettingsManager settings = MambaApplication.getSettings();
        // An empty or null secret in the response leaves any previously stored secret in place
        // instead of overwriting it.
        if (!TextUtils.isEmpty(response.getAuthSecret())) {
            settings.setAuthSecret(response.getAuthSecret());
        }
        // Photo settings are written only when the response carries login settings; otherwise the
        // stored ones are kept.
        if (response.getLoginSettings() != null) {
            settings.setPhotoSettings(response.getLoginSettings().photo);

        }
        // Commits the secret and photo settings; saveMiniProfile above has already committed its
        // own writes.
        settings.commitUpdates();
    }

    public final void saveMiniProfile(IProfileMini miniProfile) {
        if (null != miniProfile) {
            SettingsManager settings = MambaApplication.getSettings();
            // The square photo URL is used both as the avatar and, through its emptiness, as the
            // has-avatar flag; for example, an empty URL stores an empty avatar and a false flag.
            String fullUri = miniProfile.getSquarePhotoUrl();

            // User profile
            settings.setCurrentUsername(miniProfile.getName());
            settings.setCurrentUserAvatar(miniProfile.getSquarePhotoUrl());
            settings.setNewMessagesCount(miniProfile.getUnreadMessages());
            settings.setNewNotificationsCount(miniProfile.getUnreadNotifications());
            settings.setNewVisitorsCount(miniProfile.getNewVisits());
            settings.setUserID(miniProfile.getId());
            settings.setUserIsVIP(miniProfile.isVip());
            settings.setUserBalance(miniProfile.getAccountBalance());
            settings.setHasUserAvatar(!TextUtils.isEmpty(fullUri));
            settings.setCurrentUserAge(miniProfile.getAge());
            settings.setUserGender(miniProfile.getGender());
            // All profile fields are committed together in one call; with a null profile nothing
            // is written and only a warning is logged.
            settings.commitUpdates();
        } else {
            LogHelper.w(TAG, "No mini profile found in response. Probably it is error-response with no meaningful data");
        }
    }

    /**
     * The response and error paths deliver exactly one of onAuthorize, onCredentialsIncorrect or
     * onError when a client callback is still bound, except for resolvable errors, which return
     * early.
     */
    public final ApiResponseCallback<ILogin> createLoginCallback(final ViewMediator viewMediator, @Nullable final UserCredentials userCredentials) {
        return new ControllerApiResponse<ILogin>(viewMediator) {
            @Override
            public void onApiResponse(ILogin apiResponse) {
                LogHelper.d(TAG, "Authorization callback. On API response: " + apiResponse);
                // Unbinding happens first, so the client callback is detached on every response,
                // whatever its outcome.
                Callbacks.LoginCallback newCallback = unbindCallback(this, Callbacks.LoginCallback.class);
                LogHelper.v(TAG, "Client callback available: " + (newCallback != null));

                // A null response is reported as an error with no error info and saves nothing.
                if (null == apiResponse) {
                    if (newCallback != null)
                        newCallback.onError(null);
                    return;
                }

                // With no client callback bound, an authorized response is still saved through
                // handleLoginResponse, but nobody is notified.
                if (newCallback == null) {
                    if (apiResponse.isAuthorized()) {
                        handleLoginResponse(apiResponse, userCredentials);
                    }
                    return;
                }

                LogHelper.d(TAG, "Authorization callback. Is user authorized now: " + apiResponse.isAuthorized());

                if (apiResponse.isAuthorized()) {
                    // The login is saved before onAuthorize runs, so the client sees the new
                    // secret and profile already in settings; isNew is passed through from the
                    // response.
                    handleLoginResponse(apiResponse, userCredentials);
                    newCallback.onAuthorize(apiResponse.isNew());
                } else {
                    LogHelper.w(TAG, "Authorization callback. On unknown API error inside response");
                    // A response that is not authorized but carries no API error is reported as
                    // onError with null error info.
                    newCallback.onError(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Internal error
                if (getErrorType() == ApiError.INTERNAL_ERROR) {
                    // An internal error during login is treated as a failed authorization and
                    // reported with its message as incorrect credentials, whether or not it is
                    // resolvable.
                    LogHelper.d(TAG, "Authorization callback. On Internal Error. Looks like authorization failed");
                    Callbacks.LoginCallback newCallback = unbindCallback(this, Callbacks.LoginCallback.class);
                    if (newCallback == null) {
                        return;
                    }
                    newCallback.onCredentialsIncorrect(getErrorMessage());
                    return;
                }
                // Resolvable errors return without unbinding, so the client callback stays bound
                // while the error is being resolved. Refused credentials (type 0) are not resolved
                // for a login (see willErrorBeProcessed): they go to onCredentialsIncorrect below.
                if (errorInfo.isResolvable() && getErrorType() != ApiError.INCORRECT_CREDENTIALS) {
                    return;
                }

                Callbacks.LoginCallback newCallback = unbindCallback(this, Callbacks.LoginCallback.class);
                if (newCallback == null) {
                    return;
                }
                // These error types are reported as incorrect credentials
                switch (getErrorType()) {
                    case ApiError.INCORRECT_CREDENTIALS:
                    case ApiError.INVALID_SECRET:
                        newCallback.onCredentialsIncorrect(getErrorMessage());
                        break;
                    default:
                        // Any other unresolvable error is passed on with its full error info.
                        newCallback.onError(errorInfo);
                }
            }

            // A login's refused credentials are shown by its caller, so no strategy handles them
            // and the refused call is not repeated.
            @Override
            public boolean willErrorBeProcessed(ApiError error, ViewMediator mediator) {
                // The && short-circuits: for refused credentials the parent is never asked, and
                // false is returned directly.
                return error.getType() != ApiError.INCORRECT_CREDENTIALS && super.willErrorBeProcessed(error, mediator);
            }
        };
    }


    public final ApiResponseCallback<IMiniProfileHolder> createMiniProfileCallback(final ViewMediator viewMediator) {
        return new ControllerApiResponse<IMiniProfileHolder>(viewMediator) {
            @Override
            public void onApiResponse(IMiniProfileHolder apiResponse) {
                LogHelper.d(TAG, "Mini profile  callback. On API response: " + apiResponse);
                // Unbound before the checks, so the client callback is detached on every response.
                Callbacks.ProfileMiniCallback newCallback = unbindCallback(this, Callbacks.ProfileMiniCallback.class);
                // Three cases fail the same way: a null response, a response not marked
                // authorized, or one with no profile. Each is reported as onError with null info
                // and nothing is saved.
                if (apiResponse == null || !apiResponse.isAuthorized() || apiResponse.getAnketaMini() == null) {
                    LogHelper.v(TAG, "Mini profile  unavailable. Failed");
                    if (newCallback != null) {
                        newCallback.onError(null);
                    }
                    return;
                }
                // The profile is saved even when no client callback is bound, so settings stay
                // current without a listener.
                saveMiniProfile(apiResponse.getAnketaMini());

                if (newCallback == null) {
                    return;
                }

                newCallback.onProfileMiniAvailable(apiResponse.getAnketaMini());
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                LogHelper.d(TAG, "Mini profile callback. On before error resolved with " + errorInfo);
                // Resolvable errors return without unbinding, so the client callback stays bound
                // while the error is resolved; only unresolvable errors reach the client.
                if (errorInfo.isResolvable()) {
                    return;
                }

                Callbacks.ProfileMiniCallback newCallback = unbindCallback(this, Callbacks.ProfileMiniCallback.class);
                if (newCallback != null) {
                    newCallback.onError(errorInfo);
                }
            }
        };
    }

    public final ApiResponseCallback<IFormBuilder> createFormBuilderCallback(final ViewMediator viewMediator) {
        // The second constructor argument supplies a finish handler built for the same mediator.
        return new ControllerApiResponse<IFormBuilder>(viewMediator, PostErrorHandlerFactory.<IFormBuilder>createFinishHandler(viewMediator)) {
            @Override
            public void onApiResponse(IFormBuilder response) {
                Callbacks.FormBuilderCallback onFormBuilder = unbindCallback(this, Callbacks.FormBuilderCallback.class);
                if (onFormBuilder != null) {
                    // A response without a form is reported as onError with null info, not as an
                    // empty form.
                    if (response.getFormBuilder() != null) {
                        onFormBuilder.onFormAvailable(response.getFormBuilder());
                    } else {
                        onFormBuilder.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                if (errorInfo.isResolvable()) {
                    return;
                }

                Callbacks.FormBuilderCallback onFormBuilder = unbindCallback(this, Callbacks.FormBuilderCallback.class);
                if (onFormBuilder != null) {
                    onFormBuilder.onError(errorInfo);
                }
            }
        };
    }

    public final ApiResponseCallback<IOauthVendorsHolder> createVendorsCallback(final ViewMediator viewMediator) {
        return new ControllerApiResponse<IOauthVendorsHolder>(viewMediator) {
            @Override
            public void onApiResponse(IOauthVendorsHolder response) {
                LogHelper.d(TAG, "Vendors controller callback. OnResponse: " + response);
                // The vendors are taken from the response as they are and passed on without a null
                // check on the list.
                Callbacks.VendorsCallback onVendorsInfo = unbindCallback(this, Callbacks.VendorsCallback.class);
                if (onVendorsInfo != null) {
                    onVendorsInfo.onVendorsAvailable(response.getVendors());
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                LogHelper.e(TAG, "Vendors controller callback. Error: " + errorInfo);
                // As in the other callbacks, a resolvable error keeps the client callback bound
                // and returns without notifying it.
                if (errorInfo.isResolvable()) {
                    return;
                }

                Callbacks.VendorsCallback onVendorsInfo = unbindCallback(this, Callbacks.VendorsCallback.class);
                if (onVendorsInfo != null) {
                    onVendorsInfo.onError(errorInfo);
                }
            }
        };
    }

    public final ApiResponseCallback<IApiData> createLogOutCallback(final ViewMediator viewMediator) {
        return new ControllerApiResponse<IApiData>(viewMediator, PostErrorHandlerFactory.<IApiData>createFinishHandler(viewMediator)) {
            @Override
            public void onApiResponse(IApiData apiResponse) {
                // Order matters: the start screen is opened with the server's message first, then
                // local data is cleared, and only then is the client told, receiving the same
                // message.
                finishLogoutWithMessage(viewMediator, apiResponse.getMessage());
                LogHelper.d(TAG, "Logout callback. On API response: " + apiResponse);
                // Clearing runs even when finishLogoutWithMessage skipped navigation because the
                // mediator or context was null.
                clearAuthorizationData();
                // Unbinding comes after clearing, so by the time onLogout runs, the stored auth
                // data is already gone.
                Callbacks.LogOutCallback newCallback = unbindCallback(this, Callbacks.LogOutCallback.class);
                if (newCallback == null) {
                    return;
                }
                newCallback.onLogout(apiResponse.getMessage());
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                LogHelper.d(TAG, "Logout callback. On before error resolved with " + errorInfo);

                // On any error, resolvable or not, the client callback is detached without being
                // called, so onLogout never fires and no local data is cleared.
                unbindCallback(this, Callbacks.LogOutCallback.class);
            }
        };
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the enclosing controller. It
     * holds the raw login and password until saveUserCredentials passes them to the account
     * manager.
     */
    public class UserCredentials {
        public String login;
        public String password;

        public UserCredentials(String login, String password) {
            this.login = login;
            this.password = password;
        }

    }
}
