/*
 * Fills the two injectable fields of a GcmWorker from Dagger providers. The constructor only
 * stores the providers. injectMembers takes one value from each provider on every call and passes
 * it to a static setter, so whether a worker gets a fresh or a shared instance depends on each
 * provider's scope. The static setters also let a caller set either field directly with a value it
 * already holds.
 */
package ru.lorrevio.client.service.gcm;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.android.MambaActivityManager;
import ru.lorrevio.client.android.notifications.NotificationController;

public final class GcmWorker_MembersInjector implements MembersInjector<GcmWorker> {
  public final Provider<MambaActivityManager> activityManagerProvider;

  public final Provider<NotificationController> notificationControllerProvider;

  public GcmWorker_MembersInjector(
      Provider<MambaActivityManager> activityManagerProvider,
      Provider<NotificationController> notificationControllerProvider) {
    this.activityManagerProvider = activityManagerProvider;
    this.notificationControllerProvider = notificationControllerProvider;
  }

  public static MembersInjector<GcmWorker> create(
      Provider<MambaActivityManager> activityManagerProvider,
      Provider<NotificationController> notificationControllerProvider) {
    return new GcmWorker_MembersInjector(activityManagerProvider, notificationControllerProvider);
  }

  /**
   * The activity manager is set before the notification controller, and both get() calls happen
   * now, at injection time, not when the injector is created.
   */
  @Override
  public void injectMembers(GcmWorker instance) {
    injectMActivityManager(instance, activityManagerProvider.get());
    injectMNotificationController(instance, notificationControllerProvider.get());
  }

  public static void injectMActivityManager(GcmWorker instance, MambaActivityManager activityManager) {
    instance.mActivityManager = activityManager;
  }

  public static void injectMNotificationController(
      GcmWorker instance, NotificationController notificationController) {
    instance.mNotificationController = notificationController;
  }
}
