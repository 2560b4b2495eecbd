/*
 * Fills the injected notificationController field of StartupDataService, which the service
 * requests in onCreate through the app component. injectMembers takes one value from the provider
 * per call and passes it to the static setter; create only wraps the constructor.
 */
package ru.lorrevio.client.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.android.notifications.NotificationController;

public final class StartupDataService_MembersInjector implements MembersInjector<StartupDataService> {
  public final Provider<NotificationController> notificationControllerProvider;

  public StartupDataService_MembersInjector(
      Provider<NotificationController> notificationControllerProvider) {
    this.notificationControllerProvider = notificationControllerProvider;
  }

  public static MembersInjector<StartupDataService> create(
      Provider<NotificationController> notificationControllerProvider) {
    return new StartupDataService_MembersInjector(notificationControllerProvider);
  }

  @Override
  public void injectMembers(StartupDataService instance) {
    injectMNotificationController(instance, notificationControllerProvider.get());
  }

  public static void injectMNotificationController(StartupDataService instance,
      NotificationController mNotificationController) {
    // Assigns the public field directly, replacing any earlier value.
    instance.notificationController = mNotificationController;
  }
}
