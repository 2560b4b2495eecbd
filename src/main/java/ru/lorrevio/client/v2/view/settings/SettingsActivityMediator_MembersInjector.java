/*
 * Dagger MembersInjector for SettingsActivityMediator. injectMembers asks the provider for a
 * NotificationChannelsController on each call and passes it to the static setter, which assigns
 * the mediator's public @Inject field.
 */
package ru.lorrevio.client.v2.view.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.android.notifications.NotificationChannelsController;

public final class SettingsActivityMediator_MembersInjector implements MembersInjector<SettingsActivityMediator> {
    public final Provider<NotificationChannelsController> notificationChannelsProvider;

    public SettingsActivityMediator_MembersInjector(Provider<NotificationChannelsController> notificationChannelsProvider) {
        this.notificationChannelsProvider = notificationChannelsProvider;
    }

    @Override
    public void injectMembers(SettingsActivityMediator instance) {
        // One provider lookup per injected instance.
        injectMNotificationChannelsController(instance, notificationChannelsProvider.get());
    }

    public static MembersInjector<SettingsActivityMediator> create(Provider<NotificationChannelsController> notificationChannelsController) {
        return new SettingsActivityMediator_MembersInjector(notificationChannelsController);
    }

    /**
     * Static, so it can be called without an injector instance. A direct field write is possible
     * because the field is public.
     */
    public static void injectMNotificationChannelsController(SettingsActivityMediator instance, NotificationChannelsController notificationChannelsController) {
        instance.notificationChannelsController = notificationChannelsController;
    }
}
