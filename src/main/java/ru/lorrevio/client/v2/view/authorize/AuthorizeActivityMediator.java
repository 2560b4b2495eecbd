/*
 * Mediator for the authorization screen. It records whether the screen was opened by a reminder
 * jump, logs activity results before the parent handles them, and sends an onboarding analytics
 * event when support is requested. Its push-manager dependency is injected through the application
 * component.
 */
package ru.lorrevio.client.v2.view.authorize;

import android.content.Intent;
import android.view.View;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.injection.component.ApplicationComponent;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator;

public class AuthorizeActivityMediator extends ActivityGcmMediator<AuthorizeActivity> implements ActivityGcmMediator.GCMScreen {
    public static final String LOG_TAG = AuthorizeActivityMediator.class.getSimpleName();
    public boolean isReminderJump;

    public AuthorizeActivityMediator(boolean isReminderJump) {
        this.isReminderJump = isReminderJump;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.v(LOG_TAG, "On Activity Result. Request code, result: " + requestCode + ", " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMediatorStart() {
    }

    @Override
    public void injectDependencies(ApplicationComponent applicationComponent) {
        // Resolves to the component's inject overload for this mediator type.
        applicationComponent.inject(this);
    }

    public void onClick(View v) {

    }

    public void onSupportRequest() {
        LogHelper.v(LOG_TAG, "On support request");

        AnalyticManager.sendOnboardingScreenEvent("support");
    }
}
