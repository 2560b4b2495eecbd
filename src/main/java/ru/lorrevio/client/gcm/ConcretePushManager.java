/*
 * Provides push support using a Google Play services check and Firebase token fetching.
 * checkPushMessagesSupport keeps its PlayServicesCheckHelper in a field until the result arrives,
 * so onActivityResult forwards results only while a check is pending. obtainNewToken reuses a
 * single GcmRegistrationStrategy and turns away new requests while one is still running. init
 * stores this object in the static instance field.
 */
package ru.lorrevio.client.gcm;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.utils.PlayServicesCheckHelper;

public class ConcretePushManager extends BasePushManager {

    public static final String TAG = "ConcretePushManager";
    /**
     * Set by init; the most recent call wins.
     */
    public static ConcretePushManager instance;
    @Nullable
    public PlayServicesCheckHelper playServicesHelper;
    public GcmRegistrationStrategy registrationStrategy;

    public ConcretePushManager() {
        super();
    }

    @Override
    public void init(Application application) {
        instance = this;
    }

    @Override
    public void checkPushMessagesSupport(final FragmentActivity activity, final IPushManager.SupportCallback callback) {

        LogHelper.i(TAG, "Check push support with " + activity);
        LogHelper.i(TAG, "Use Google Play Services Checker");

        // A new call replaces any pending helper, so later activity results go to the newest
        // check.
        playServicesHelper = new PlayServicesCheckHelper();
        playServicesHelper.isGooglePlayServicesAvailable(activity,
                new PlayServicesCheckHelper.OnServicesCheckingListener() {

                    @Override
                    public void onChecked(boolean isAvailable) {
                        LogHelper.i(TAG, "On GPS available checked. Avbailable: " + isAvailable);

                        // Cleared before the callback runs, so activity results that come
                        // afterwards are ignored.
                        playServicesHelper = null;
                        if (null != callback) {
                            callback.onSupportResult(isAvailable);
                        }
                    }

                });
    }

    @Override
    public void obtainNewToken(final IPushManager.TokenRequestCallback callback) {
        // A second request gets onUnavailable at once instead of waiting. The callback is called
        // without a null check here and on completion, so callers must pass one.
        if (registrationStrategy != null && registrationStrategy.isRegistrationInProgress()) {
            LogHelper.v(TAG, "Token registration already strated");
            callback.onUnavailable();
            return;
        }
        // Created once and then reused, so its inProgress flag carries across requests.
        if (registrationStrategy == null) {
            registrationStrategy = new GcmRegistrationStrategy();
        }
        LogHelper.v(TAG, "Start token registration");
        registrationStrategy.startTokenRegistration(new GcmRegistrationController.GcmRegistrationCallback() {
            @Override
            public void onRegistrationComplete(String token) {
                LogHelper.v(getTag(), "On GCM registration completed: " + token);

                // Covers both an empty token and the null that the strategy passes when the
                // Firebase task fails.
                if (TextUtils.isEmpty(token)) {
                    LogHelper.v(getTag(), "Token is empty. Call unavailable");
                    callback.onUnavailable();
                } else {
                    LogHelper.v(getTag(), "Token available. Call registered");
                    callback.onTokenRegistered(token);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a pending check there is no helper to receive the result.
        if (null == playServicesHelper) {
            return;
        }

        LogHelper.v(TAG, "On activity result for GCM Checker: " + resultCode);

        playServicesHelper.notifyOnActivityResult(requestCode, resultCode);
    }

    public static String getTag() {
        return TAG;
    }

}
