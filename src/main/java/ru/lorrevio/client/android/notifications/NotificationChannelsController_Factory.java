/*
 * Dagger factory for NotificationChannelsController. It holds providers for Resources,
 * NotificationManager and the notification subscriptions controller. get asks each provider for a
 * value and passes the three to the constructor.
 */
package ru.lorrevio.client.android.notifications;

import android.app.NotificationManager;
import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsController;

public final class NotificationChannelsController_Factory
    implements Factory<NotificationChannelsController> {
  public final Provider<Resources> resourcesProvider;

  public final Provider<NotificationManager> notificationManagerProvider;

  public final Provider<NotificationSubscriptionsController> subscriptionsControllerProvider;

  public NotificationChannelsController_Factory(
      Provider<Resources> resourcesProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<NotificationSubscriptionsController> subscriptionsControllerProvider) {
    this.resourcesProvider = resourcesProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.subscriptionsControllerProvider = subscriptionsControllerProvider;
  }

  @Override
  public NotificationChannelsController get() {
    // Arguments go in the constructor's order (resources, notification manager, subscriptions
    // controller), and a new controller is built on every call.
    return new NotificationChannelsController(
        resourcesProvider.get(),
        notificationManagerProvider.get(),
        subscriptionsControllerProvider.get());
  }

  public static NotificationChannelsController_Factory create(
      Provider<Resources> resourcesProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<NotificationSubscriptionsController> subscriptionsControllerProvider) {
    // Only stores the providers; none of them is read until get is called.
    return new NotificationChannelsController_Factory(
        resourcesProvider, notificationManagerProvider, subscriptionsControllerProvider);
  }
}
