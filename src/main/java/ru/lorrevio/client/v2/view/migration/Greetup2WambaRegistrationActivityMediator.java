/*
 * Drives the registration screen. It tracks a state value that maps to the view's show methods,
 * and on a button click it either launches a fixed external package when that package has a
 * launchable activity or opens the package's store page. Every start resets the state to idle. All
 * package-manager and activity calls go through the bound activity, mView.
 */
package ru.lorrevio.client.v2.view.migration;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ru.lorrevio.client.util.IntentUtils;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

/**
 *
 * Mediator for {@link Greetup2WambaRegistrationActivity}
 *
 */
public class Greetup2WambaRegistrationActivityMediator extends ActivityMediator<Greetup2WambaRegistrationActivity> {

    //<editor-fold desc="Fields">

    // Activity states
    protected static final int STATE_LOADING = 0;
    protected static final int STATE_IDLE = 1;
    protected static final int STATE_ERROR = 2;

    @IntDef({STATE_LOADING, STATE_IDLE, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State{}

    /**
     * Starts as idle; changeState stores the new value and updates the view at the same time.
     */
    public int state = STATE_IDLE;

    //</editor-fold>

    //<editor-fold desc="Lifecycle">

    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {
        changeState(STATE_IDLE);
    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    //</editor-fold>

    //<editor-fold desc="State management">

    public final void changeState(@State int nextState) {
        // A value outside the three states is stored but leaves the view unchanged.
        this.state = nextState;

        switch (nextState) {
            case STATE_LOADING: {
                mView.showAsLoading();
                break;
            }

            case STATE_IDLE: {
                mView.showAsIdle();
                break;
            }

            case STATE_ERROR: {
                mView.showAsError();
                break;
            }

        }
    }

    /**
     * The package counts as installed when it has a launch intent that resolves to at least one
     * default activity; otherwise the store page opens.
     */
    public void onSignInButtonClick() {
        if (isAppInstalled("com.wamba.client")) {
            launchApp("com.wamba.client");
        } else {
            openGooglePlay("com.wamba.client");
        }
    }

    /**
     * Tries the market: URI first and falls back to the web store URL when no activity handles it.
     * If neither resolves, nothing happens. Both URIs carry appId as the id query value.
     */
    public void openGooglePlay(String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK makes the store open in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setData(Uri.parse(String.format("market://details?id=%s", appId)));
        if (IntentUtils.isIntentAvailable(mView, intent)) {
            mView.startActivity(intent);
        } else {
            intent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", appId)));
            if (IntentUtils.isIntentAvailable(mView, intent)) {
                mView.startActivity(intent);
            }
        }
    }

    public final boolean isAppInstalled(String packageName) {
        PackageManager packageManager = mView.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY limits the results to activities that accept the default category.
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !infos.isEmpty();
    }

    /**
     * Called only after isAppInstalled returned true; the launch intent is fetched again here.
     */
    public final void launchApp(String packageName) {
        PackageManager packageManager = mView.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        mView.startActivity(intent);
    }

    //</editor-fold>

}
