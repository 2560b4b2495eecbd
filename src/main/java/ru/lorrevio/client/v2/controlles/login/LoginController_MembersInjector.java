/*
 * Fills the push manager, notification channel controller and geo location controller fields of an
 * existing LoginController from three Dagger providers. The constructor, or create, stores the
 * providers. injectMembers then asks each provider for a value and passes it to the matching
 * static inject method, which assigns the field. Each static method can also be called on its own
 * to set one field.
 */
package ru.lorrevio.client.v2.controlles.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.android.notifications.NotificationChannelsController;
import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;

public final class LoginController_MembersInjector implements MembersInjector<LoginController> {
  private final Provider<IPushManager> pushManagerProvider;

  private final Provider<NotificationChannelsController> notificationChannelsControllerProvider;

  private final Provider<GeoLocationController> geoLocationControllerProvider;

  public LoginController_MembersInjector(
      Provider<IPushManager> pushManagerProvider1,
      Provider<NotificationChannelsController> notificationChannelsControllerProvider2,
      Provider<GeoLocationController> geoLocationControllerProvider3) {
    this.pushManagerProvider = pushManagerProvider1;
    this.notificationChannelsControllerProvider = notificationChannelsControllerProvider2;
    this.geoLocationControllerProvider = geoLocationControllerProvider3;
  }

  @Override
  public void injectMembers(LoginController instance) {
    // Each provider is asked again on every injection, so whether instances are shared depends on
    // how that provider is scoped.
    injectMPushManager(instance, pushManagerProvider.get());
    injectMNotificationChannelsController(instance, notificationChannelsControllerProvider.get());
    injectMGeoLocationController(instance, geoLocationControllerProvider.get());
  }

  /**
   * Does the same as the constructor; the numbered parameter names only mark their order.
   */
  public static MembersInjector<LoginController> create(
      Provider<IPushManager> pushManagerProvider1,
      Provider<NotificationChannelsController> notificationChannelsControllerProvider2,
      Provider<GeoLocationController> geoLocationControllerProvider3) {
    return new LoginController_MembersInjector(
        pushManagerProvider1,
        notificationChannelsControllerProvider2,
        geoLocationControllerProvider3);
  }

  /**
   * Writes the field directly, so mPushManager and its two siblings cannot be private in
   * LoginController.
   */
  public static void injectMPushManager(LoginController instance, IPushManager pushManager) {
    instance.mPushManager = pushManager;
  }

  public static void injectMNotificationChannelsController(
      LoginController instance, NotificationChannelsController notificationChannelsController) {
    instance.mNotificationChannelsController = notificationChannelsController;
  }

  public static void injectMGeoLocationController(
      LoginController instance, GeoLocationController geoLocationController) {
    instance.mGeoLocationController = geoLocationController;
  }
}
