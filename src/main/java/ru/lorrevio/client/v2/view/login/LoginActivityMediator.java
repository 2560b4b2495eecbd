/*
 * Reacts to the login fragment's outcomes. A successful login registers for push, fires post-login
 * attribution and analytics calls, hides the keyboard and starts the main screen in a fresh task.
 * Real-status and email-confirmation requests take the same success path. A sign-up request opens
 * registration and finishes the login screen.
 */
package ru.lorrevio.client.v2.view.login;

import android.content.Intent;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.injection.component.ApplicationComponent;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator;
import ru.lorrevio.client.v2.view.registration.RegistrationActivity;
import ru.lorrevio.client.v2.view.support.utility.LogicUtility;

public class LoginActivityMediator extends ActivityGcmMediator<LoginActivity>
        implements LoginFragment.OnLoginFragmentEventsListener, ActivityGcmMediator.GCMScreen {

    public static final String LOG_TAG = "LoginActivityMediator";

    @Override
    public void injectDependencies(ApplicationComponent applicationComponent) {
        applicationComponent.inject(this);
    }

    @Override
    public void onMediatorStart() {
    }

    @Override
    public void onAuthorizationSuccess() {

        registerGcm();
        LoginUtils.sendAppsFlyerIntent(mView);

        LoginUtils.tryAppsFlyerLoginEvent();

        LogicUtility.registerCoinPurchaserIfNeed();

        MambaUiUtils.hideSoftKeyboard(mView);

        AnalyticManager.sendAuthSuccessEvent("Authorisation_Complete", "native");

        Intent intent = new Intent(mView, Constants.START_CLASS);
        // NEW_TASK with CLEAR_TASK removes the login screen from the task, so no explicit finish
        // is called here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mView.startActivity(intent);
    }

    @Override
    public void onRealStatusConfirmRequired() {
        LogHelper.d(LOG_TAG, "Request for real status confirmation");

        // No confirmation screen is shown; the user continues as if login had succeeded.
        onAuthorizationSuccess();
    }

    @Override
    public void onSignUpRequired() {
        LogHelper.d(LOG_TAG, "Request for signing up");

        MambaNavigationUtils.openActivityWithSendEvent(mView, RegistrationActivity.getIntent(mView), "Screen_SingUp");
        // Finishing keeps Back from registration from returning to login.
        mView.finish();
    }

    @Override
    public void onEmailConfirmRequired() {
        LogHelper.d(LOG_TAG, "Request for email confirmation");

        onAuthorizationSuccess();
    }
}
