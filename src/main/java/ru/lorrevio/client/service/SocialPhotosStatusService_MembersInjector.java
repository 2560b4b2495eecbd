/*
 * Fills the injected notificationController field of SocialPhotosStatusService from a provider.
 * injectMembers takes one value from the provider on each call and hands it to the static setter,
 * which a component can also call directly; create only wraps the constructor.
 */
package ru.lorrevio.client.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.android.notifications.NotificationController;

public final class SocialPhotosStatusService_MembersInjector implements MembersInjector<SocialPhotosStatusService> {
  public final Provider<NotificationController> notificationControllerProvider;

  public SocialPhotosStatusService_MembersInjector(
      Provider<NotificationController> notificationControllerProvider) {
    this.notificationControllerProvider = notificationControllerProvider;
  }

  public static MembersInjector<SocialPhotosStatusService> create(
      Provider<NotificationController> notificationControllerProvider) {
    return new SocialPhotosStatusService_MembersInjector(notificationControllerProvider);
  }

  @Override
  public void injectMembers(SocialPhotosStatusService instance) {
    injectMNotificationController(instance, notificationControllerProvider.get());
  }

  public static void injectMNotificationController(SocialPhotosStatusService instance,
      NotificationController mNotificationController) {
    // Assigns the public field directly, replacing any value set by an earlier start.
    instance.notificationController = mNotificationController;
  }
}
