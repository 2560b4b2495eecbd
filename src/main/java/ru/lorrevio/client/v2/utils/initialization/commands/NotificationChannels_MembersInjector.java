/*
 * Dagger members injector for NotificationChannels. It holds a provider of
 * NotificationChannelsController, and on each injectMembers call it takes one controller from the
 * provider and assigns it to the public channelsController field.
 */
package ru.lorrevio.client.v2.utils.initialization.commands;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.android.notifications.NotificationChannelsController;

public final class NotificationChannels_MembersInjector implements MembersInjector<NotificationChannels> {
    private final Provider<NotificationChannelsController> channelsProvider;

    public NotificationChannels_MembersInjector(Provider<NotificationChannelsController> channelsProvider) {
        this.channelsProvider = channelsProvider;
    }

    @Override
    public void injectMembers(NotificationChannels instance) {
        injectMNotificationChannelsController(instance, channelsProvider.get());
    }

    /**
     * Factory that wraps the given provider in a new injector.
     */
    public static MembersInjector<NotificationChannels> create(Provider<NotificationChannelsController> provider) {
        return new NotificationChannels_MembersInjector(provider);
    }

    /**
     * Static, so the field can be assigned from a controller already in hand, without a provider.
     */
    public static void injectMNotificationChannelsController(NotificationChannels instance,
                                                             NotificationChannelsController channelsController) {
        instance.channelsController = channelsController;
    }
}
