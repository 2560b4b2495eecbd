/*
 * Keeps the app's single login, password and auth secret in the settings store returned by
 * MambaApplication.getSettings(). Saving goes through storeEncryptedAccount, which stores
 * EncryptionUtil output for both values, while the two getters decrypt only when the settings
 * report the account as encrypted and otherwise return the stored text. Each method that writes
 * ends with commitUpdates(). One instance, holding the application context, is shared through
 * instance(Context).
 */
package ru.lorrevio.client.auth;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.EncryptionUtil;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SettingsManager;

/** Login and password are stored either in plain form or encrypted,
 *  according to {@link SettingsManager#isAccountEncrypted()}.
 */
public class AppAccountManager {
    public static final String TAG = AppAccountManager.class.getSimpleName();

    public static AppAccountManager instance = null;

    public Context context;

    public AppAccountManager(Context cx) {
        context = cx;
    }

    /**
     * Creates the shared instance on the first call only, so the Context passed on later calls is
     * ignored.
     */
    public static AppAccountManager instance(Context context) {
        if (instance == null) {
            instance = new AppAccountManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Saves credentials to account as encrypted values.
     *  Returns false if username or password is empty.
     */
    public final boolean storeEncryptedAccount(String username, String password)
    {
        LogHelper.v(TAG, "Encrypt credentials values...");

        String encryptedU = EncryptionUtil.getInstance().encryptValue(username);
        String encryptedP = EncryptionUtil.getInstance().encryptValue(password);

        LogHelper.v(TAG, username + " -> " + encryptedU);

        // True only when both plain inputs are non-empty, with null counting as empty; the
        // encrypted strings are not examined.
        boolean isEncryptionOk = (!TextUtils.isEmpty(username)
                && !TextUtils.isEmpty(password));

        if (isEncryptionOk) {
            SettingsManager settings = MambaApplication.getSettings();
            // The encrypted pair is written with the flag true, followed by a single commit.
            settings.setAccount(encryptedU, encryptedP, true);
            settings.commitUpdates();
            return true;
        }

        LogHelper.v(TAG, "Encryption unavailable");
        return false;
    }

    /** Saves username and password as a new account
     */
    public void addAccount(String username, String password)
    {
        // Rejects null or empty input before storeEncryptedAccount repeats the same check; for
        // example ("user", "") logs a warning and stores nothing.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            LogHelper.w(TAG, "Can't save empty credentials: " + username);
            return;
        }

        boolean safelySaved = storeEncryptedAccount(username, password);

        if (safelySaved) {
            LogHelper.v(TAG, "Account credentials save as encrypted values");
        } else {
            LogHelper.v(TAG, "Can't save credentials in encrypted way. Abort.");
        }
    }

    @Nullable
    public String getAccountPassword()
    {
        // When the flag is set the stored string is decrypted; otherwise it is returned as kept,
        // which may be null.
        boolean encrypted = MambaApplication.getSettings().isAccountEncrypted();
        String storedPassword = MambaApplication.getSettings().getAccountPassword();
        if (encrypted) {
            return EncryptionUtil.getInstance().decryptValue(storedPassword);
        }
        return storedPassword;
    }

    @Nullable
    public String getAccountUserName()
    {
        // Same decision as getAccountPassword, applied to the stored login.
        boolean encrypted = MambaApplication.getSettings().isAccountEncrypted();
        String storedLogin = MambaApplication.getSettings().getAccountLogin();
        if (encrypted) {
            return EncryptionUtil.getInstance().decryptValue(storedLogin);
        }
        return storedLogin;
    }

    /**
     * Both null and "" count as no secret.
     */
    public boolean haveAccountSecretKey() {
        String secret = MambaApplication.getSettings().getAuthSecret();
        return !TextUtils.isEmpty(secret);
    }

    /**
     * Checks the values after decryption, so both must come back non-null and non-empty.
     */
    public boolean haveAuthorizationCredentials() {
        String username = getAccountUserName();
        String password = getAccountPassword();
        if( !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) ){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check it by flag UserId
     */
    public boolean haveAuthorizedProfile() {
        // A user ID of 0 means no signed-in profile; any other value, negative included, counts as
        // authorized.
        int uId = MambaApplication.getSettings().getUserID();
        return (uId != 0);
    }

    /** Removes account with all credentials
     *
     */
    public void removeAccount()
    {
        SettingsManager settings = MambaApplication.getSettings();
        // Clears login, password and email and commits once; the auth secret stays until
        // clearAuthSecret is called.
        settings.setAccount(null, null);
        settings.setAccountEmail(null);
        settings.commitUpdates();
    }

    /**
     * Clear secret auth token
     */
    public void clearAuthSecret(){
        // setAuthSecret ignores empty input, so the stored key is removed instead.
        SettingsManager settings = MambaApplication.getSettings();
        settings.editor.remove("AUTH_SECRET_KEY");
        settings.commitUpdates();
    }

    @Nullable
    public String getAccountSecretKey() {
        return MambaApplication.getSettings().getAuthSecret();
    }
}
