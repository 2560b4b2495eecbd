/*
 * Sets up process-wide services when the app process starts and exposes them through static fields
 * and getters. onCreate stores the instance and runs initializeComponents for analytics, logging,
 * settings, server info, cookies, dependency injection and push. It then checks the build marker,
 * starts Branch and logs build details. The static fields other than TAG, IS_DEBUG and
 * newMessagesHolder stay null or false until onCreate has run. The class also receives activity
 * lifecycle callbacks and uses the start and stop events to open and close Flurry sessions.
 */
package ru.lorrevio.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.vk.api.sdk.VK;

import io.branch.referral.Branch;

import javax.inject.Inject;

import ru.lorrevio.client.api.ServerInfo;
import ru.lorrevio.client.api.retrofit.MambaCookieManager;
import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.ui.TypefaceKeeper;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.MambaUtils;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.util.SmilesParser;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.utils.ApplicationStatisticsManager;
import ru.lorrevio.client.v2.utils.CrashlyticsTree;

import timber.log.Timber;

public class MambaApplication extends MultiDexApplication
        implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = MambaApplication.class.getSimpleName();

    /**
     * Starts as true and is replaced in initializeComponents by MambaUtils.isDebuggable, so
     * anything configured before that assignment sees true.
     */
    public static boolean IS_DEBUG = true;
    public static Context context;
    public static SettingsManager settings;
    public static MambaApplication instance;
    public static boolean tablet;
    public static TypefaceKeeper typefaceKeeper;
    public static final NewMessagesHolder newMessagesHolder = new NewMessagesHolder();

    @Inject
    public IPushManager pushManager;

    public static boolean isViewServerEnabled() {
        return false;
    }

    public final void initializeComponents() {

        // Flurry logging follows IS_DEBUG as it stands at this point, which is before IS_DEBUG is
        // recomputed further down.
        FlurryAgent.Builder builder = new FlurryAgent.Builder()
                .withLogEnabled(IS_DEBUG);
        builder.build(this, getResources().getString(R.string.flurry_key));

        registerActivityLifecycleCallbacks(this);

        PermissionsManager.init(getApplicationContext());
        SmilesParser.init(this);

        // Any platform_id resource other than exactly "2" sets tablet to true.
        tablet = !getString(R.string.platform_id).equals("2");

        IS_DEBUG = MambaUtils.isDebuggable(this);

        context = getApplicationContext();
        settings = new SettingsManager(this);
        ServerInfo.getInstance().init(this);

        if (!IS_DEBUG) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("git_sha_key", "STUB");
            crashlytics.setCustomKey("build_time_key", "12-06-2024 3:05:09 PM MSK");
            crashlytics.setCustomKey("version_id_key", "null.null");

            crashlytics.setCrashlyticsCollectionEnabled(true);
        }

        if (!IS_DEBUG) {
            // Crashlytics
            Timber.plant(new CrashlyticsTree());
        } else {
            Timber.plant(new Timber.DebugTree() {
                @Override
                public String createStackElementTag(StackTraceElement element) {
                    return getPackageName()
                            + ":"
                            + super.createStackElementTag(element)
                            + ":"
                            + element.getLineNumber();
                }
            });
        }

        typefaceKeeper = new TypefaceKeeper(this);

        MambaCookieManager.initInstance();

        VK.initialize(this);

        // The Injector must be constructed before getAppComponent is used. inject(this) must run
        // before pushManager.init below, because pushManager is assigned only by that injection
        // and is null until then.
        new Injector(getApplicationContext());
        Injector.getAppComponent().inject(this);

        pushManager.init(this);

        ApplicationStatisticsManager.getInstance().notifyApplicationStarted();
    }

    public final void logBuildInfo() {
        String FLURRY = getResources().getString(R.string.flurry_key);

        LogHelper.v(TAG, "Brand id, name: 1: Wamba. flavorName: wambaGooglePlay");
        LogHelper.v(TAG, "Flurry ID: " + FLURRY);
    }

    /**
     * Check version changed and update settings
     */
    public final void checkVersionChanged() {
        // Example: a stored "A" with resource "B" sets the version-changed flag. A null or empty
        // stored value with resource "B" leaves the flag untouched. A stored "B" with resource "B"
        // changes nothing.
        String currentAppBuildVersion = settings.getNewInVersionAppBuild();
        String newInVersionAppBuild = getString(R.string.new_in_version_app_build);

        if (!TextUtils.equals(currentAppBuildVersion, newInVersionAppBuild)) {
            if (!TextUtils.isEmpty(currentAppBuildVersion)) {
                settings.setVersionHasChanged(true);
            }
        }

        // The resource value is saved in every case, so the flag is set only on the first start
        // after that value changes.
        settings.setNewInVersionAppBuild(newInVersionAppBuild);
        settings.commitUpdates();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        instance = this;

        initializeComponents();

        // Must follow initializeComponents, which creates the settings object this method reads.
        checkVersionChanged();

        Branch.getAutoInstance(this);

        logBuildInfo();
    }

    public static Context getContext() {
        return context;
    }

    public static MambaApplication getInstance() {
        return instance;
    }

    public static NewMessagesHolder getNewMessagesHolder() {
        return newMessagesHolder;
    }

    public static SettingsManager getSettings() {
        return settings;
    }

    public static TypefaceKeeper getTypefaceKeeper() {
        return typefaceKeeper;
    }

    public static boolean isTablet() {
        return tablet;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each started activity opens a Flurry session and each stopped one closes it, so the
        // calls pair up per activity.
        FlurryAgent.onStartSession(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        FlurryAgent.onEndSession(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
