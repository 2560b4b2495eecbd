/*
 * Tries to restore a lost session from stored account data before giving up. start records which
 * of a stored secret key and stored credentials exist. doLogin then tries them one at a time, in
 * that order, through the LoginController. Each attempt sets mCaseInWork, and the shared login
 * callback marks that case as succeeded, denied or failed. Success reports the error resolved; any
 * other outcome re-enters doLogin for the next case. When no case is left, logout follows only if
 * every case was absent or answered by the API; if any case failed without an answer, doLogin
 * returns without telling the callback anything.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.auth.AppAccountManager;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy;
import ru.lorrevio.client.v2.view.authorize.AuthorizeActivity;
import ru.lorrevio.client.v2.view.legacy.DummyMediator;

public class NotAuthorizedResolveErrorStrategy extends BaseResolveErrorStrategy {

    /**
     * Outcome of one login attempt. A new case has all flags false, and doLogin reads that as
     * pending. Denied means completed and connected but not succeeded. Failed means completed
     * without reaching the API. Succeeded sets all three flags.
     */
    public static class AuthCase {

        private boolean mCompleted = false;

        private boolean mConnectedToAPI = false;

        private boolean mSucceed = false;

        /**
         * Used only to label the case in toString for the logs.
         */
        private String mTag;

        public AuthCase(String tag) {
            mTag = tag;
        }

        private void onDenied() {
            mCompleted = true;
            mConnectedToAPI = true;
            mSucceed = false;
        }

        private void onFailed() {
            mConnectedToAPI = false;
            mCompleted = true;
            mSucceed = false;
        }

        private void onSucceed() {
            mCompleted = true;
            mConnectedToAPI = true;
            mSucceed = true;
        }

        public static boolean isCompleted(AuthCase authCase) {
            return authCase.mCompleted;
        }

        public static boolean isConnectedToApi(AuthCase authCase) {
            return authCase.mConnectedToAPI;
        }

        public static void markDenied(AuthCase authCase) {
            authCase.onDenied();
        }

        public static void markFailed(AuthCase authCase) {
            authCase.onFailed();
        }

        public static void markSucceed(AuthCase authCase) {
            authCase.onSucceed();
        }

        @Override
        public String toString() {
            return mTag + ". " + "Completed/connected/succeed: " + mCompleted + "/" + mConnectedToAPI + "/" + mSucceed;
        }
    }

    private static final String TAG = "NotAuthorizedResolveErrorStrategy";

    /**
     * Held weakly so that a pending login does not keep the activity alive. doLogin skips logout
     * once the context has been collected.
     */
    private WeakReference<Context> mContextWeakReference;

    /**
     * Fetched from ControllersProvider on each start, so it stays null until the first resolve
     * reaches start.
     */
    LoginController mLoginController;

    private AuthCase mSecretCase = null;

    private AuthCase mCredentialsCase = null;

    /**
     * The callback marks this case, so it must be set before each login call is sent to the
     * controller.
     */
    private AuthCase mCaseInWork = null;

    private DummyMediator mMediator = new DummyMediator();

    private Callbacks.LoginCallback mLoginCallback = new Callbacks.LoginCallback() {

        @Override
        public void onAuthorize(final boolean hasChat) {
            LogHelper.i(TAG, "Login callback. On authorize");

            // Success ends the chain. No further case is tried and the stored data is kept.
            AuthCase.markSucceed(mCaseInWork);

            completeLogin();
        }

        @Override
        public void onCredentialsIncorrect(final String errorMessage) {
            LogHelper.i(TAG, "Login callback. On credentials incorrect: " + errorMessage);

            // A denial counts as an API answer, so the next doLogin pass clears this case's stored
            // data before it tries the next case.
            AuthCase.markDenied(mCaseInWork);

            doLogin();
        }

        @Override
        public void onError(@Nullable final ProcessErrorInfo errorInfo) {
            LogHelper.i(TAG, "Login callback. On authorization unknown error");

            // A failure keeps the stored data and moves on. It also makes wasUseless false at the
            // end, which skips logout.
            AuthCase.markFailed(mCaseInWork);

            doLogin();
        }
    };

    @Override
    public void doResolve(FragmentActivity motherActivity, ApiError error) {

        LogHelper.i(TAG, "Do resolve with activity: " + motherActivity + ", error: " + error);

        // On the login screen itself, no automatic retry is started and the error is reported as
        // not resolved.
        if (AuthorizeActivity.class.isInstance(motherActivity)) {
            LogHelper.w(TAG, "Non authorize error strategy stick to the Login Screen");
            notifyErrorNotResolved();
            return;
        }

        start(motherActivity);

    }

    @Override
    public void doResolve(Fragment motherFragment, ApiError error) {
        LogHelper.i(TAG, "Do resolve with fragment: " + motherFragment + ", error: " + error);
        // Adds only a log line to the base fallback; it runs the activity version with the
        // fragment's activity.
        doResolve(motherFragment.getActivity(), error);
    }

    private void authorizeWithCredentials() {
        LogHelper.v(TAG, "Do authorization with credentials");

        mCaseInWork = mCredentialsCase;
        // Username and password are read when the attempt runs, not when start creates the case.
        AppAccountManager accountManager = AppAccountManager.instance(MambaApplication.getContext());
        String accountUserName = accountManager.getAccountUserName();
        String accountPassword = accountManager.getAccountPassword();
        mLoginController.doLogin(mMediator, accountUserName, accountPassword, mLoginCallback);
    }

    private void authorizeWithSecret() {
        LogHelper.v(TAG, "Do authorization with secret");

        mCaseInWork = mSecretCase;
        AppAccountManager accountManager = AppAccountManager.instance(MambaApplication.getContext());
        // The secret is likewise read when the attempt runs.
        String secretCode = accountManager.getAccountSecretKey();
        mLoginController.doLogin(mMediator, secretCode, mLoginCallback);
    }

    private void completeLogin() {
        LogHelper.v(TAG, "Complete login. Succeed case: " + mCaseInWork);
        notifyErrorResolved();
    }

    /**
     * Runs the next pending case in order, secret first. A case that has already completed has its
     * stored data cleared before moving on only when the API answered it. That happens only after a
     * denial, because a success does not return here.
     */
    private void doLogin() {
        LogHelper.v(TAG, "Do login. AuthKey case: " + mSecretCase + "; Credentials Case: " + mCredentialsCase);

        if (mSecretCase != null) {
            LogHelper.v(TAG, "AuthKey case available. Completed: " + AuthCase.isCompleted(mSecretCase));
            if (!AuthCase.isCompleted(mSecretCase)) {
                LogHelper.v(TAG, "Start AuthKey case");
                authorizeWithSecret();
                return;
            } else if (AuthCase.isConnectedToApi(mSecretCase)) {
                LogHelper.v(TAG, "Clear AuthKey data");
                clearAuthSecret();
            }
        }

        if (mCredentialsCase != null) {
            LogHelper.v(TAG, "Credentials case available. Completed: " + AuthCase.isCompleted(mCredentialsCase));
            if (!AuthCase.isCompleted(mCredentialsCase)) {
                LogHelper.v(TAG, "Start Credentials case");
                authorizeWithCredentials();
                return;
            } else if (AuthCase.isConnectedToApi(mCredentialsCase)) {
                LogHelper.v(TAG, "Clear Auth Credentials data");
                clearCredentials();
            }
        }
        LogHelper.v(TAG, "There is no available authorization cases. Complete");


        // Example: a denied secret and failed credentials give true && false, which is false, so
        // the method returns silently. Two denials, or no cases at all, give true.
        boolean wasUseless = (mSecretCase == null || AuthCase.isConnectedToApi(mSecretCase)) && (mCredentialsCase == null || AuthCase.isConnectedToApi(mCredentialsCase));

        LogHelper.v(TAG, "Was all useless: " + wasUseless);

        if (!wasUseless) {
            return;
        }
        // Sent before the context check, so the callback hears not resolved even when logout is
        // then skipped.
        notifyErrorNotResolved();


        LogHelper.i(TAG, "Authorization can't be restored. Complete logout. All cases was useless: " + wasUseless);
        Context contextWeak = null;
        if (mContextWeakReference != null) {
            contextWeak = mContextWeakReference.get();
        }
        if (contextWeak == null) {
            LogHelper.i(TAG, "View Context unavailable. Abort ");
            return;
        }

        // Stored authorization is cleared first, and logout is completed with the still-live
        // context.
        mLoginController.clearAuthorizationData();
        mLoginController.completeLogout(contextWeak, null);
    }

    /**
     * Resets every case so that a second resolve on the same instance starts over. Each case is
     * created only if its data exists at this moment.
     */
    private void start(Context context) {
        mContextWeakReference = new WeakReference<>(context);
        mSecretCase = null;
        mCredentialsCase = null;
        mCaseInWork = null;

        mLoginController = ControllersProvider.getInstance().getController(LoginController.class);
        if (checkIfSecretExists()) {
            mSecretCase = new AuthCase("SecretCode");
        }

        if (checkIfAccountExists()) {
            mCredentialsCase = new AuthCase("Credentials");
        }
        doLogin();
    }

    private boolean checkIfAccountExists() {
        AppAccountManager accountManager = AppAccountManager.instance(MambaApplication.getContext());
        return accountManager.haveAuthorizationCredentials();
    }

    private boolean checkIfSecretExists() {
        AppAccountManager accountManager = AppAccountManager.instance(MambaApplication.getContext());
        return accountManager.haveAccountSecretKey();
    }

    private void clearAuthSecret() {
        AppAccountManager accountManager = AppAccountManager.instance(MambaApplication.getContext());
        accountManager.clearAuthSecret();
    }

    private void clearCredentials() {
        AppAccountManager accountManager = AppAccountManager.instance(MambaApplication.getContext());
        // Credentials are cleared by removing the whole account.
        accountManager.removeAccount();
    }
}
