/*
 * Starts the AppsFlyer SDK at launch and then sets it up for the current user. execute first calls
 * the login-event helper and starts the SDK with the key from string resources. Only after that
 * does it set debug logging, Android ID collection, the customer user id from settings and the
 * device's ANDROID_ID, and register a conversion listener. The listener only writes log lines and
 * keeps no attribution data.
 */
package ru.lorrevio.client.v2.utils.initialization.commands;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.v2.domain.initialization.InitializationCommand;

public final class AppsFlyer implements InitializationCommand {

    /**
     * Log lines are tagged with InitializationCommand's simple name, not this class's.
     */
    private static final String TAG = InitializationCommand.class.getSimpleName();

    @Override
    public void execute(Activity activity) {
        LoginUtils.tryAppsFlyerLoginEvent();
        Application application = activity.getApplication();
        String appsFlyerKey = activity.getResources().getString(R.string.appsflyer_key);
        AppsFlyerLib.getInstance().start(application, appsFlyerKey);

        initAppsFlyer(activity);
    }

    private void initAppsFlyer(Activity activity) {
        // The user id from settings is sent as its decimal string, e.g. 12345 becomes "12345".
        String customerUserId = Integer.toString(MambaApplication.getSettings().getUserID());
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        AppsFlyerLib.getInstance().setDebugLog(MambaApplication.IS_DEBUG);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
        AppsFlyerLib.getInstance().setAndroidIdData(deviceId);

        // Registered with the activity as context; each callback only logs that data arrived or
        // the failure message.
        AppsFlyerLib.getInstance().registerConversionListener(activity, new AppsFlyerConversionListener() {
            @Override
            public void onAppOpenAttribution(Map<String, String> vals) {
                LogHelper.d(TAG, "Got conversion data");
            }

            @Override
            public void onAttributionFailure(String s) {
                LogHelper.e(TAG, "Error getting conversion data: " + s);
            }

            @Override
            public void onConversionDataFail(String s) {
                LogHelper.e(TAG, "Error getting install conversion data: " + s);
            }

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                LogHelper.d(TAG, "Got install conversion data");
            }
        });
    }
}
