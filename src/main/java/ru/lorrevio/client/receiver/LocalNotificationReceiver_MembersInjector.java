/*
 * Fills a LocalNotificationReceiver's notificationController field from a provider held since
 * construction.
 */
package ru.lorrevio.client.receiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.android.notifications.NotificationController;

public final class LocalNotificationReceiver_MembersInjector
        implements MembersInjector<LocalNotificationReceiver> {
  public final Provider<NotificationController> notificationControllerProvider;

  public LocalNotificationReceiver_MembersInjector(
      Provider<NotificationController> notificationControllerProvider) {
    this.notificationControllerProvider = notificationControllerProvider;
  }

  public static MembersInjector<LocalNotificationReceiver> create(
      Provider<NotificationController> notificationControllerProvider) {
    return new LocalNotificationReceiver_MembersInjector(notificationControllerProvider);
  }

  @Override
  public void injectMembers(LocalNotificationReceiver instance) {
    // A value is fetched from the provider on each injectMembers call, so every injected receiver
    // gets whatever the provider returns at that moment.
    injectMNotificationController(instance, notificationControllerProvider.get());
  }

  /**
   * Assigns the field directly, which works because notificationController is public in the
   * receiver.
   */
  public static void injectMNotificationController(
      LocalNotificationReceiver instance,
      NotificationController notificationController) {
    instance.notificationController = notificationController;
  }
}
