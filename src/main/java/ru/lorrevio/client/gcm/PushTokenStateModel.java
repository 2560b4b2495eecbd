/*
 * Holds push token state: the token, a registered flag, and the language, OS version and app
 * version recorded with it. getInstance lazily creates one shared instance, and isValid compares
 * the stored language and OS version with the device's current ones.
 */
package ru.lorrevio.client.gcm;

import android.os.Build;
import android.text.TextUtils;

import ru.lorrevio.client.util.LocaleUtils;

public class PushTokenStateModel {
    public static PushTokenStateModel instance;

    public String token;
    public String language;
    public String osVersion;
    public int appVersion;
    public boolean tokenRegistered;

    private PushTokenStateModel() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; its fields start as
     * null, 0 and false.
     */
    public static synchronized PushTokenStateModel getInstance() {
        if (instance == null) {
            instance = new PushTokenStateModel();
        }

        return instance;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getToken() {
        return token;
    }

    public boolean isTokenAvailable() {
        // Both null and "" count as no token.
        return !TextUtils.isEmpty(token);
    }

    public boolean isTokenRegistered() {
        return tokenRegistered;
    }

    /**
     * True only when both the stored language and the stored OS version match the current ones, so
     * an OS update makes it false. The stored fields are dereferenced, so language and osVersion
     * must be set before this is called. Token and appVersion are not compared.
     */
    public boolean isValid() {
        String currentLanguage = LocaleUtils.getLanguageCode();
        String currentOsVersion = Build.VERSION.RELEASE;

        return (language.equals(currentLanguage) && osVersion.equals(currentOsVersion));
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenRegistered(boolean tokenRegistered) {
        this.tokenRegistered = tokenRegistered;
    }
}
