/*
 * Fetches the registration form, sends the filled-in form to the server, and on success stores the
 * new account and profile in the settings store read through MambaApplication. Each request is
 * built by MambaNetworkManager and passed to bindAndExecute together with the client callback. The
 * response handlers later get that callback back through unbindCallback. Resolvable errors are
 * never forwarded to the client, and unresolvable ones go to its onError. A registration reply
 * either carries a form, meaning the values were rejected, or a mini profile, which triggers
 * completeRegistration before the client is told.
 */
package ru.lorrevio.client.v2.controlles.registration;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.location.Location;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.auth.AppAccountManager;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.model.formbuilder.FormBuilder;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IFormBuilder;
import ru.lorrevio.client.v2.network.api.data.IRegistration;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class RegistrationController extends BaseController {

    private static final String TAG = RegistrationController.class.getSimpleName();

    public RegistrationController() {
    }

    /**
     * The client callback is not passed to the network call itself. It is bound to the returned
     * request, and the response handler from createFormCallback finds it again.
     */
    public void getForm(ViewMediator mediator, Callbacks.FormBuilderCallback callback) {

        ApiResponseCallback<IFormBuilder> formCallback = createFormCallback(mediator);

        Location currentLocation = MambaApplication.getSettings().getLocation();

        // When settings hold a Location, its latitude and longitude are sent through the
        // coordinate overload. Otherwise the form is requested without a position.
        bindAndExecute(mediator, callback, currentLocation != null
                ? MambaNetworkManager.getInstance().getRegistrationForm(currentLocation.getLatitude(), currentLocation.getLongitude(), formCallback)
                : MambaNetworkManager.getInstance().getRegistrationForm(formCallback));
    }

    private ApiResponseCallback<IFormBuilder> createFormCallback(final ViewMediator mediator) {
        // Unlike the registration callback, this one is given a finish handler built for the
        // mediator by PostErrorHandlerFactory.
        return new ControllerApiResponse<IFormBuilder>(mediator, PostErrorHandlerFactory.createFinishHandler(mediator)) {
            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // A resolvable error returns early without unbinding, so the client callback stays
                // bound and hears nothing about it.
                if (errorInfo.isResolvable()) {
                    return;
                }
                Callbacks.FormBuilderCallback callback = unbindCallback(this, Callbacks.FormBuilderCallback.class);
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onApiResponse(IFormBuilder response) {
                Callbacks.FormBuilderCallback callback = unbindCallback(this, Callbacks.FormBuilderCallback.class);
                // A reply without a form builder is reported as onError(null), so the client must
                // accept a null error info. If no callback is bound any more, nothing is reported.
                if (callback != null && response.getFormBuilder() != null) {
                    callback.onFormAvailable(response.getFormBuilder());
                } else if (callback != null) {
                    callback.onError(null);
                }
            }
        };
    }

    /**
     * The response must carry a non-null mini profile, because applyMiniProfile reads it without a
     * check. commitUpdates runs only after the profile fields and the auth secret have all been
     * set.
     */
    public void saveAuthData(IRegistration response) {
        LogHelper.d(TAG, "Save auth data from registration response: " + response);

        SettingsManager settings = MambaApplication.getSettings();

        applyMiniProfile(settings, response.getMiniProfile());

        settings.setAuthSecret(response.getAuthSecret());

        settings.commitUpdates();
    }

    /**
     * Copies the mini profile's fields into settings one by one, overwriting whatever the settings
     * held before, including the current username.
     */
    private void applyMiniProfile(SettingsManager settings, IProfileMini responseMiniProfile) {
        String avatar = responseMiniProfile.getSquarePhotoUrl();


        settings.setCurrentUsername(responseMiniProfile.getName());
        settings.setCurrentUserAvatar(responseMiniProfile.getSquarePhotoUrl());
        settings.setNewMessagesCount(responseMiniProfile.getUnreadMessages());
        settings.setNewNotificationsCount(responseMiniProfile.getUnreadNotifications());
        settings.setNewVisitorsCount(responseMiniProfile.getNewVisits());
        settings.setUserID(responseMiniProfile.getId());

        settings.setUserIsVIP(responseMiniProfile.isVip());

        settings.setUserBalance(responseMiniProfile.getAccountBalance());

        // TextUtils.isEmpty is true for both null and "", so a profile with no square photo URL
        // stores false.
        settings.setHasUserAvatar(!TextUtils.isEmpty(avatar));

        settings.setCurrentUserAge(responseMiniProfile.getAge());

        settings.setUserGender(responseMiniProfile.getGender());
    }

    /**
     * Register new user on server.
     *
     * @param mediator    view mediator for which registration request performed
     * @param builder     FormBuilder for convenience access to registration fields
     * @param callback    callback for returned data
     */
    public void registerUser(final ViewMediator mediator,
                             final FormBuilder builder,
                             final Callbacks.RegistrationCallback callback) {

        LogHelper.d(TAG, "Register new user with " + mediator);

        // The resolver is passed to withDeviceId, which leaves the form JSON unchanged if the
        // resolver is null.
        ContentResolver contentResolver = MambaApplication.getContext().getContentResolver();
        String linkId = MambaApplication.getSettings().getInstallLinkId();
        // The device id is added inside the form's JSON, while the install link id travels as a
        // separate argument to register.
        String jsonContent = ModelUtility.withDeviceId(builder.getJsonString(), contentResolver);

        LogHelper.d(TAG, "Attach install id: " + linkId);

        ApiResponseCallback<IRegistration> registrationCallback = createRegistrationCallback(builder, mediator);

        // The builder and mediator are captured by the registration callback, so
        // completeRegistration can later read the submitted email and name.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().register(jsonContent, linkId, registrationCallback));
    }

    /**
     * define post request actions.
     */
    private void onRegistrationFinished(ViewMediator mediator) {

    }

    /**
     * builtForm may be null, and then only the login and the response data are stored. The login
     * always comes from the response's mini profile, so the profile must be non-null.
     */
    private void completeRegistration(ViewMediator mediator, @Nullable FormBuilder builtForm, IRegistration response) {
        LogHelper.d(TAG, "Complete Registration with " + mediator + " of user " + response.getMiniProfile());

        String authLogin = response.getMiniProfile().getLogin();

        String email = null;
        String userName = null;

        if (builtForm != null) {
            email = builtForm.getFieldByFormField("email").stringValue;
            userName = builtForm.getFieldByFormField("name").stringValue;
            if (!TextUtils.isEmpty(userName)) {
                // Capitalises only the first character, so "anna" becomes "Anna" and "mARIA"
                // becomes "MARIA". The isEmpty guard keeps charAt(0) from throwing on an empty
                // string.
                userName = Character.toUpperCase(userName.charAt(0)) + userName.substring(1);
            }
        }

        LogHelper.d(TAG, "User email&name: " + email + " & " + userName);

        // Добавляем аккаунт и авторизуемся
        MambaApplication.getSettings().setAccount(authLogin, null);
        // Email and name are written only when non-empty, so missing form values do not replace
        // stored ones with blanks.
        if (!TextUtils.isEmpty(email)) {
            MambaApplication.getSettings().setAccountEmail(email);
        }
        if (!TextUtils.isEmpty(userName)) {
            MambaApplication.getSettings().setCurrentUsername(userName);
        }
        // Runs after the name from the form has been set. Its applyMiniProfile then sets the
        // username again from the profile's name, so the profile's value is the one left in
        // settings.
        saveAuthData(response);

        onRegistrationFinished(mediator);
    }


    /**
     * No post-error handler is passed here, unlike in createFormCallback.
     */
    private ApiResponseCallback<IRegistration> createRegistrationCallback(final FormBuilder builtForm, final ViewMediator mediator) {
        return new ControllerApiResponse<IRegistration>(mediator) {
            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                LogHelper.d(TAG, "Registration callback. On before error call: " + errorInfo);

                if (errorInfo.isResolvable()) {
                    LogHelper.d(TAG, "It is resolvable error. Skip call.");
                    return;
                }
                // handle not resolvable error
                Callbacks.RegistrationCallback callback = unbindCallback(this, Callbacks.RegistrationCallback.class);
                if (callback == null) {
                    LogHelper.d(TAG, "Client callback unavailable. Abort");
                    return;
                }

                callback.onError(errorInfo);
            }

            @Override
            public void onApiResponse(IRegistration response) {
                LogHelper.d(TAG, "Registration callback. On response: " + response);

                // A null response returns before unbinding, so the client callback is neither
                // called nor released by this handler.
                if (response == null) {
                    return;
                }

                // Unbound before the branches. If the reply has neither a form nor a profile, the
                // client is never called.
                Callbacks.RegistrationCallback callback = unbindCallback(this, Callbacks.RegistrationCallback.class);

                // The form is checked first, so a reply carrying both a form and a profile counts
                // as invalid input and no account is saved.
                if (response.getFormBuilder() != null) {
                    LogHelper.d(TAG, "Form available. Looks like registration form values invalid");
                    if (callback != null) {
                        callback.onFormInvalid(response.getFormBuilder());
                    }
                } else if (response.getMiniProfile() != null) {
                    LogHelper.d(TAG, "Profile available. Looks like registration completed");
                    // Settings are updated even when no client callback remains. They are updated
                    // before onRegistrationComplete, so the client already sees the stored
                    // account.
                    completeRegistration(mediator, builtForm, response);
                    if (callback != null) {
                        callback.onRegistrationComplete(response.getMiniProfile(), response.getMessage());
                    }
                }

            }
        };
    }

    /**
     * Does not destroy target model, return new model with modifications
     */
    public static class ModelUtility {
        /**
         * Parses source, sets key (replacing any existing value) and serialises again. For
         * example, {"a":1} with key "idfa" and value "x" gives {"a":1,"idfa":"x"}. On a
         * JSONException the original string is returned unchanged. With org.json a null value
         * removes the key instead of adding it.
         */
        public static String putJsonField(String source, String key, String value) {
            try {
                JSONObject sourceJSON = new JSONObject(source);
                sourceJSON.put(key, value);
                source = sourceJSON.toString();
            } catch (JSONException e) {
                LogHelper.e(TAG, "Invalid input json: " + e);
            }

            return source;
        }

        @SuppressLint("HardwareIds")
        public static String withDeviceId(String source, @Nullable ContentResolver resolver) {

            if (resolver == null) {
                return source;
            }
            // Attach Android ID as device id
            String deviceId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
            return putJsonField(source, "idfa", deviceId);
        }

    }
}
