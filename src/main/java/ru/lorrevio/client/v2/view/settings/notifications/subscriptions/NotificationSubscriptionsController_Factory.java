/*
 * Builds NotificationSubscriptionsController instances for dependency injection. A controller is
 * first made with its no-argument constructor, then its push manager is set through the members
 * injector's static method. The provider given to the constructor or to create is kept and queried
 * once per built controller.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lorrevio.client.push.IPushManager;

public final class NotificationSubscriptionsController_Factory implements Factory<NotificationSubscriptionsController> {
  public final Provider<IPushManager> pushManagerProvider;

  public NotificationSubscriptionsController_Factory(Provider<IPushManager> pushManagerProvider) {
    this.pushManagerProvider = pushManagerProvider;
  }

  @Override
  public NotificationSubscriptionsController get() {
    // Construction and injection are separate steps, so the push manager is unset on this instance
    // until the next line runs.
    NotificationSubscriptionsController instance = newNotificationSubscriptionsController();
    // The provider is asked on every call, so whether controllers share one push manager depends
    // on that provider.
    NotificationSubscriptionsController_MembersInjector.injectMPushManager(instance, pushManagerProvider.get());
    return instance;
  }

  public static NotificationSubscriptionsController_Factory create(
      Provider<IPushManager> pushManagerProvider) {
    return new NotificationSubscriptionsController_Factory(pushManagerProvider);
  }

  public static NotificationSubscriptionsController newNotificationSubscriptionsController() {
    return new NotificationSubscriptionsController();
  }
}
