/*
 * Creates the app's default notification channels through an injected controller.
 */
package ru.lorrevio.client.v2.utils.initialization.commands;

import android.app.Activity;

import javax.inject.Inject;

import ru.lorrevio.client.android.notifications.NotificationChannelsController;
import ru.lorrevio.client.v2.domain.initialization.InitializationCommand;
import ru.lorrevio.client.v2.injection.Injector;

public final class NotificationChannels implements InitializationCommand {
    @Inject public NotificationChannelsController channelsController;

    @Override
    public void execute(Activity activity) {
        // Injection runs on each execute, before the controller is used; without it
        // channelsController would still be null.
        Injector.getAppComponent().inject(this);
        channelsController.initDefaultChannels();
    }
}
