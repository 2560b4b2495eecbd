/*
 * Static helpers for the session lifecycle. isCanLogin treats a login as possible when either an
 * authorized account or a saved auth secret exists. sendLogin and sendLoginSecret build the two
 * matching requests and hand them to ApiFacade with the caller's callback. saveSecretFromResponse
 * writes the secret that sendLoginSecret and isCanLogin later read from MambaApplication settings.
 * Logout goes through LoginController with the shared logOutCallback. Separate helpers clear
 * social sessions and report an advertising id and a one-time AppsFlyer login event.
 */
package ru.lorrevio.client.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.vk.api.sdk.VK;

import java.util.List;

import retrofit2.Callback;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.api.ServerInfo;
import ru.lorrevio.client.api.retrofit.ApiFacade;
import ru.lorrevio.client.auth.AppAccountManager;
import ru.lorrevio.client.brand.BrandSocialLogout;
import ru.lorrevio.client.model.response.v5.LoginRequest;
import ru.lorrevio.client.model.response.v5.LoginResponse;
import ru.lorrevio.client.model.response.v5.LoginSecret;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.database.model.RegistrationStatistics;
import ru.lorrevio.client.v2.database.repository.IRepository;
import ru.lorrevio.client.v2.database.repository.RepositoryProvider;
import ru.lorrevio.client.v2.database.repository.specification.RegistrationStatisticsSpecification;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.tracker.AdsUtils;
import ru.lorrevio.client.v2.tracker.AppsFlyerEvent;

@Deprecated
public class LoginUtils {

    public static final String loginTag = LoginUtils.class.getSimpleName();

    /**
     * Shared callback passed by logoutAccount; it works only with the application context, not an
     * activity, which is why the start-screen intent needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static Callbacks.LogOutCallback logOutCallback = new Callbacks.LogOutCallback() {
        @Override
        public void onLogout(String message) {
            LogHelper.i(getLoginTag(), "Logout callback. On success. Navigate to the start screen");
            NotificationManager notificationManager = (NotificationManager) MambaApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Every notification the app still shows is cancelled, so none from the logged-out
            // session stays visible.
            notificationManager.cancelAll();
            final Intent intent = MambaNavigationUtils.openStartScreen(MambaApplication.getContext(), false);
            // CLEAR_TASK together with NEW_TASK drops the whole existing back stack, so Back
            // cannot return to screens of the logged-out user.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // This launch is marked by a fixed action string, while doManualLogin marks its launch
            // with the EXTRA_NEED_RELOGIN extra instead.
            intent.setAction("show.splash.with.buttons");
            MambaApplication.getContext().startActivity(intent);

            // Both null and an empty message skip the toast; navigation has already happened
            // either way.
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(MambaApplication.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }

        // Both failure paths only log, so after a failed logout no navigation happens and the user
        // stays on the current screen.
        @Override
        public void onLogoutError(@Nullable String error) {
            LogHelper.i(getLoginTag(), "Logout callback. On error: " + error);
        }

        @Override
        public void onError(@Nullable ProcessErrorInfo error) {
            LogHelper.i(getLoginTag(), "Logout cal;back. On error: " + error);
        }
    };

    public static String getLoginTag() {
        return loginTag;
    }

    // Removes the account and opens the start screen for a new login

    public static void doManualLogin(Context context) {
        // The account is removed before navigation, so haveAuthorizedProfile is already false when
        // the start screen opens; isCanLogin can still return true if an auth secret is saved.
        AppAccountManager.instance(context).removeAccount();
        final Intent intent = MambaNavigationUtils.openStartScreen(context, false);
        intent.putExtra("EXTRA_NEED_RELOGIN", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MambaApplication.getContext().startActivity(intent);
    }


    /**
     * Either source is enough: with no account but a saved secret the result is true, and
     * sendLoginSecret is the request that uses that secret.
     */
    public static boolean isCanLogin() {
        boolean ableLogin;
        boolean haveAcc = AppAccountManager.instance(MambaApplication.getContext()).haveAuthorizedProfile();
        boolean haveSecret = !TextUtils.isEmpty(MambaApplication.getSettings().getAuthSecret());

        ableLogin = haveAcc || haveSecret;
        return ableLogin;
    }

    public static void logoutAccount() {
        LogHelper.i(loginTag, "Logout request");
        // The first argument is null and the result is reported only through logOutCallback.
        ControllersProvider.getInstance().getController(LoginController.class).doLogout(null, logOutCallback);
    }

    /**
     * Only social sessions are cleared here, first the brand one and then VK; the stored account
     * and auth secret are left as they are.
     */
    public static void logoutSocial(Context context) {
        // Social logout
        new BrandSocialLogout().logout(context);
        logoutVk();
    }

    /**
     * Logs out from VK.
     */
    public static void logoutVk() {
        VK.logout();
    }

    /**
     * The value is committed at once, and sendLoginSecret and isCanLogin read it back through
     * getAuthSecret.
     */
    public static void saveSecretFromResponse(String authSecretKey) {
        MambaApplication.getSettings().setAuthSecret(authSecretKey);
        MambaApplication.getSettings().commitUpdates();
    }


    /**
     * doInBackground looks up the advertising id off the main thread. onPostExecute then runs on
     * the main thread, reads the AppsFlyer UID and sends both ids to the server. Only a successful
     * reply is logged.
     */
    public static void sendAppsFlyerIntent(final Context context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                LogHelper.i(loginTag, "Sending AppsFlyer intent with advertising id");
            }

            @Override
            public String doInBackground(Void... params) {
                return AdsUtils.getAdsId(context);
            }

            @Override
            public void onPostExecute(String adsId) {
                super.onPostExecute(adsId);

                final String appTrackUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
                MambaNetworkManager.getInstance().sendAppsflyerIntent(appTrackUid, adsId, new ApiResponseCallback<IApiData>() {
                    @Override
                    public void onApiResponse(IApiData data) {
                        LogHelper.d(loginTag, "AppsFlyer intent with advertising id has been sent to Server, response is OK");
                    }

                    @Override
                    public void onError(ApiError error) {
                    }
                });
            }
        }.execute();
    }

    /**
     * The af_login event is built at most once per user. The method returns early when the user
     * has no registration statistics entry or the event flag is already set, and otherwise waits
     * for the three-day mark.
     */
    public static void tryAppsFlyerLoginEvent() {
        int userId = MambaApplication.getSettings().getUserID();

        // Locate database entry for this profile
        IRepository<RegistrationStatistics> repo = RepositoryProvider.getRegistrationStatisticsRepository();
        List<RegistrationStatistics> entryList = repo.get(new RegistrationStatisticsSpecification(userId));

        if (entryList == null || entryList.isEmpty()) {
            LogHelper.w(loginTag, "No entries in registration statistics for id: " + userId);
            return;
        }

        // Got entry from database
        RegistrationStatistics entry = entryList.get(0);

        if (entry.getEventFlag()) {
            // Login event has already been tracked
            LogHelper.d(loginTag, "Login event already tracked");
            return;
        }

        // only send AppsFlyer event 3 days or more after the entry date
        long current = System.currentTimeMillis();
        final long ADVANCE_DAYS = 3;
        // One day is 86,400,000 ms, so three days is 259,200,000 ms after the entry date, which is
        // compared against System.currentTimeMillis(). Before that point nothing is sent and the
        // flag stays false, so a later call tries again.
        if (current >= entry.getDate() + (Constants.DURATION.ONE_DAY * ADVANCE_DAYS)) {

            // For example, with an entry dated D, a call at D plus two days does nothing, while a
            // call at D plus three days or later builds the event with the user id and the current
            // time.
            new AppsFlyerEvent.Builder("af_login")
                    .addBrand(Constants.BRAND.WAMBA)
                    .addParameter("af_customer_user_id", userId)
                    .addParameter("af_login_date_ms", current)
                    .create();

            // Set login event flag and update repository
            entry.setEventFlag(true);
            // Writing the flag back makes the next call return at the getEventFlag check instead
            // of building the event again.
            repo.update(entry);
        }
    }

    /**
     * Credentials are copied only when an authorized profile exists and both name and password are
     * non-empty; otherwise the new LoginRequest goes out without them. The partner id of the
     * current server and the device UUID are sent in both cases.
     */
    public static void sendLogin(Callback<LoginResponse> callback) {
        LoginRequest loginRequest = new LoginRequest();
        AppAccountManager manager = AppAccountManager.instance(MambaApplication.getContext());
        if (manager.haveAuthorizedProfile()) {
            String uName = manager.getAccountUserName();
            String uPass = manager.getAccountPassword();
            if (!TextUtils.isEmpty(uName) && !TextUtils.isEmpty(uPass)) {
                loginRequest.login = uName;
                loginRequest.password = uPass;
            }
        }
        ApiFacade.getInstance().login(loginRequest,
                ServerInfo.getInstance().getCurrentServer().getPartnerId(),
                MambaUtils.getUuid(MambaApplication.getContext()), callback);
    }

    /**
     * The secret is read at call time, so a value stored by saveSecretFromResponse just before is
     * the one sent.
     */
    public static void sendLoginSecret(Callback<LoginResponse> callback) {
        LoginSecret secret = new LoginSecret();
        secret.authSecret = MambaApplication.getSettings().getAuthSecret();
        ApiFacade.getInstance().loginSecret(secret, callback);
    }
}
