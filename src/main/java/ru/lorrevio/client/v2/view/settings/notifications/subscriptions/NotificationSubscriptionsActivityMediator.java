/*
 * Handles the subscriptions screen's toolbar back button and its exit notification; its lifecycle
 * hooks are empty.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import android.view.View;

import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.event.EventConfig;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class NotificationSubscriptionsActivityMediator extends ActivityMediator<NotificationSubscriptionsActivity>
        implements View.OnClickListener {
    @Override
    public void onMediatorCreate() {

    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorDestroy() {

    }

    @Override
    public void onClick(View view) {
        // Logs the back tap for analytics, then goes through the activity's onBackPressed so the
        // exit event from onExitRequest is sent as well.
        AnalyticManager.sendScreenSettingsFormButtonEvent("Screen_Settings_PushNotifications_Button", "back");
        // mView may be null when no activity is attached; in that case only the analytics event is
        // sent.
        if (mView != null) {
            mView.onBackPressed();
        }
    }

    public void onExitRequest() {
        notifyNavigation(EventConfig.PUSH_SETTINGS, EventConfig.CLOSE);
    }
}
