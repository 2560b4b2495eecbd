/*
 * Binds the app's account authenticator to the Android account framework: onCreate builds an
 * Authenticator and onBind hands its binder to the system. The Authenticator refuses a second
 * account when a profile is already signed in. Otherwise it answers an add request with the
 * start-screen intent, which carries the framework's response object. Tokens are built by joining
 * the system-stored login and password as login:password and Base64-encoding them. Other requests
 * return null, report no features, or throw.
 */
package ru.lorrevio.client.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.Base64;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.view.authorize.AuthorizeActivity;

public class AuthenticationService extends Service {

    public static final String TAG = AuthenticationService.class.getSimpleName();
    /**
     * Action placed on the start-screen intent in addAccount: the AuthorizeActivity simple name
     * followed by ".credentials".
     */
    public static final String ACTION_ASK_CREDENTIALS = AuthorizeActivity.class.getSimpleName()+".credentials";
    /**
     * Set in onCreate; the Service lifecycle runs onCreate before onBind, so onBind finds it set.
     */
    public Authenticator authenticator;

    @Override
    public void onCreate() {
        LogHelper.i(TAG, "created");
        authenticator = new Authenticator(this);
    }

    @Override
    public void onDestroy() {
        LogHelper.i(TAG, "destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    public static class Authenticator extends AbstractAccountAuthenticator {
        public final static String TAG = Authenticator.class.getSimpleName();

        public final Context context;
        public final AccountManager accountManager;

        public Authenticator(Context context) {
            super(context);
            this.context = context;
            accountManager = AccountManager.get(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            LogHelper.d(TAG, "editProperties");
            // Editing properties is not offered; every call throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle loginOptions) throws NetworkErrorException {
            LogHelper.d(TAG, "addAccount");
            Bundle reply = new Bundle();

            // This local shadows the framework accountManager field and refers to the app's own
            // credential store.
            AppAccountManager accountManager = AppAccountManager.instance(context);
            // A non-zero stored user ID means a profile exists, so an empty Bundle with no
            // KEY_INTENT comes back and no login screen is offered.
            if( accountManager.haveAuthorizedProfile() ) {
                // Only one account is allowed
                LogHelper.d(TAG, "addAccount : multiple accounts failure");
                return reply;
            }

            // The framework response travels inside the intent, so the login flow it opens can
            // report its outcome back to the caller.
            Intent intent = MambaNavigationUtils.openStartScreen(context, false);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            intent.setAction(ACTION_ASK_CREDENTIALS);
            reply.putParcelable(AccountManager.KEY_INTENT, intent);
            return reply;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
            LogHelper.d(TAG, "confirmCredentials");
            // Returns null, so no confirmation of credentials is carried out here.
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
            LogHelper.d(TAG, "getAuthToken");
            final AccountManager am = AccountManager.get(context);
            // The login is the account name, and the password is read from the system
            // AccountManager rather than from AppAccountManager.
            String login = account.name;
            String password = am.getPassword(account);
            // A null password makes concat throw NullPointerException.
            String token = encodeCredentials(login, password);
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, login);
            // Account type comes from the account_type string resource, not from the Account
            // object passed in.
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, context.getString(R.string.account_type));
            result.putString(AccountManager.KEY_AUTHTOKEN, token);
            return result;
        }

        public final String encodeCredentials(String login, String password) {
            // For login "user" and password "pw" the bytes of "user:pw" are encoded; getBytes uses
            // the platform default charset.
            return Base64.encode(login.concat(":").concat(password).getBytes());
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            LogHelper.d(TAG, "getAuthTokenLabel");
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions) throws NetworkErrorException {
            LogHelper.d(TAG, "updateCredentials");
            // Returns null, so updating credentials through the framework does nothing.
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
            LogHelper.d(TAG, "hasFeatures");
            final Bundle result = new Bundle();
            // Answers false whatever features are asked for.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return result;
        }
    }
}
