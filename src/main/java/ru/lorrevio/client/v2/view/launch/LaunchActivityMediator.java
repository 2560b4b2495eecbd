/*
 * Decides where the launch screen goes next. A valid deep link is followed and the screen
 * finishes. Otherwise startup permissions are checked, push registration runs, and the login check
 * picks either the login flow or the main screen. State is kept in mState, which stays
 * STATE_LOADING until completeInit sets it, and in mRedirected, which blocks normal navigation
 * after a redirect. Navigation happens only through changeState and showResult, while the view is
 * running and not null. An init error resets to loading and offers a retry dialog.
 */
package ru.lorrevio.client.v2.view.launch;

import android.content.Intent;
import android.view.View;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.injection.component.ApplicationComponent;
import ru.lorrevio.client.v2.utils.initialization.deeplink.DeepLink;
import ru.lorrevio.client.v2.utils.initialization.deeplink.IRedirection;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.support.dialog.DialogUtility;

public class LaunchActivityMediator extends ActivityGcmMediator<LaunchActivity>
                                    implements ViewMediator.Representer, ActivityGcmMediator.GCMScreen {
    public static final String LOG_TAG = "LaunchActivityMediator";

    public final long SPLASH_DELAY_MS = 2000L;
    public static final int STATE_LOADING = 0;
    public static final int STATE_NEED_LOG_IN = 1;
    public static final int STATE_ALREADY_LOGGED_IN = 2;
    public static final int ERROR_CODE = 0;

    public DataPresentAdapter mDataAdapter;

    /**
     * Retry asks the stored adapter to redo initialization, so initData must already have set
     * mDataAdapter.
     */
    public View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDataAdapter.invalidateInitData();
        }
    };

    public LaunchActivityMediator() {
        mState = STATE_LOADING;
    }

    @IntDef({STATE_LOADING, STATE_NEED_LOG_IN, STATE_ALREADY_LOGGED_IN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    public @State int mState;
    public boolean mRedirected = false;

    /**
     * A failed redirect falls back to the ratings screen, because onApplicationStart finishes the
     * launch screen whether or not the redirect succeeds.
     */
    public IRedirection.OnRedirectionListener mRedirectionListener = new IRedirection.OnRedirectionListener() {
        @Override
        public void onRedirectionError() {
            LogHelper.i(LOG_TAG, "Deep link redirection error. Opening search activity...");
            MambaNavigationUtils.openRatings(mView);
        }

        @Override
        public void onRedirection() {
            LogHelper.i(LOG_TAG, "Deep link redirection success!");
        }
    };

    @Override
    public void injectDependencies(ApplicationComponent applicationComponent) {
        applicationComponent.inject(this);
    }

    @Override
    public void onMediatorStart() {

    }

    /**
     * Stores the state and renders it at once only while the view is running. While stopped, the
     * state is only kept, and a later representInitData call can apply it.
     */
    public void changeState(@State int state) {
        mState = state;
        LogHelper.v(getLogTag(), "Change state to: " + state);
        if (!mViewStopped) {
            showResult();
        }
    }

    @Override
    public void initData(DataPresentAdapter viewUpdater) {
        mDataAdapter = viewUpdater;
        // Init goes ahead when the startup permissions are granted or the user chose never to be
        // asked again. Otherwise a request is made, and onRequestPermissionsResult continues init.
        if (PermissionsManager.get().isStartupPermissionsGranted() || PermissionsManager.get().neverAskForStartupPermissions(mView)) {
            proceedInit();
        } else {
            PermissionsManager.get().requestStartupPermissions(mView);
        }
    }

    public final void proceedInit() {
        completeInit();
    }

    /**
     * A valid redirection navigates away, sets mRedirected so representInitData skips normal
     * navigation, and finishes the screen. An invalid one leaves the normal init path untouched.
     */
    public void onApplicationStart(Intent intent) {
        IRedirection redirection = DeepLink.createRedirection(intent);

        LogHelper.i(LOG_TAG, "OnAppStart. Redirect isvalid: " + redirection.isValid());

        if(redirection.isValid()) {
            redirection.redirect(mView, mRedirectionListener);

            mRedirected = true;
            mView.finish();
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        final String msg = "OnNewIntent";
        LogHelper.i(LOG_TAG, msg);
        onApplicationStart(intent);
    }

    @Override
    public void representInitData() {
        if (mRedirected) {
            LogHelper.d(LOG_TAG, "On mRedirected before.");
            return;
        }
        changeState(mState);
    }

    @Override
    public void representInitError(int errorCode) {
        mState = STATE_LOADING;
        DialogUtility.showErrorDialog(mView, mRetryClickListener);
    }

    public void showResult() {

        LogHelper.v(getLogTag(), "Show results: " + mState);
        if (null == mView) {
            return;
        }

        // STATE_LOADING has no case, so it renders nothing and the screen stays put.
        switch (mState) {
            case STATE_NEED_LOG_IN:
                AnalyticManager.sendScreenOnboardingEvent("greetup");
                LogHelper.v(getLogTag(), "Need to log in");
                openLogin();
                break;

            case STATE_ALREADY_LOGGED_IN:
                LogHelper.v(getLogTag(), "Already logged in");
                openMainActivity();
                break;
        }

    }

    public final void openLogin() {
        LoginUtils.doManualLogin(mView);
        mView.finish();
    }
    public final void openMainActivity() {
        Intent i = new Intent(mView, Constants.START_CLASS);
        // NEW_TASK with CLEAR_TASK empties the task, so Back from the main screen does not return
        // here.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mView.startActivity(i);
        mView.finish();
    }



    public final void completeInit() {
        // While mState is STATE_LOADING, this render navigates nowhere. The real target is chosen
        // below.
        changeState(mState);

        registerGcm();

        if (!LoginUtils.isCanLogin()) {
            mState = STATE_NEED_LOG_IN;
        } else {
            mState = STATE_ALREADY_LOGGED_IN;
        }

        // The state is set before the adapter hears that init finished, so whatever that triggers
        // sees the final state.
        mDataAdapter.onDataInitComplete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        proceedInit();
    }
}
