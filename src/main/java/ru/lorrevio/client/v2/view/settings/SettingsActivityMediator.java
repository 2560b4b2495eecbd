/*
 * Activity mediator for SettingsActivity. It injects a NotificationChannelsController on create
 * and asks it to refresh notification subscriptions when the push-subscriptions request returns;
 * its other lifecycle hooks are empty.
 */
package ru.lorrevio.client.v2.view.settings;

import android.annotation.SuppressLint;
import android.content.Intent;

import javax.inject.Inject;

import ru.lorrevio.client.Constants;
import ru.lorrevio.client.android.notifications.NotificationChannelsController;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.view.mediators.ActivityMediator;

public class SettingsActivityMediator extends ActivityMediator<SettingsActivity> {

    @Inject
    public NotificationChannelsController notificationChannelsController;

    @SuppressLint("SwitchIntDef")
    @Override
    public void onMediatorCreate() {
        // Injection here fills notificationChannelsController, which onActivityResult uses without
        // a null check.
        Injector.getAppComponent().inject(this);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first, then this switch handles its own request code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.Activity.REQUEST_CODE_PUSH_SUBSCRIPTIONS:
                // Subscriptions are refreshed for this request whatever `resultCode` is.
                notificationChannelsController.updateNotificationSubscriptions(this, null);
                break;
        }
    }
}
