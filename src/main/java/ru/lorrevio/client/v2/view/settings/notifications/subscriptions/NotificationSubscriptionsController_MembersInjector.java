/*
 * Sets the push manager field on an existing NotificationSubscriptionsController. injectMembers
 * takes the value from the stored provider, while the static injectMPushManager takes it directly,
 * which lets the factory reuse the same assignment.
 */
package ru.lorrevio.client.v2.view.settings.notifications.subscriptions;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.push.IPushManager;

public final class NotificationSubscriptionsController_MembersInjector implements MembersInjector<NotificationSubscriptionsController> {
  public final Provider<IPushManager> pushManagerProvider;

  public NotificationSubscriptionsController_MembersInjector(
      Provider<IPushManager> pushManagerProvider) {
    this.pushManagerProvider = pushManagerProvider;
  }

  public static MembersInjector<NotificationSubscriptionsController> create(
      Provider<IPushManager> pushManagerProvider) {
    return new NotificationSubscriptionsController_MembersInjector(pushManagerProvider);
  }

  @Override
  public void injectMembers(NotificationSubscriptionsController instance) {
    injectMPushManager(instance, pushManagerProvider.get());
  }

  public static void injectMPushManager(NotificationSubscriptionsController instance,
      IPushManager pushManager) {
    // The field is written directly, so it must stay reachable from this package, and a null from
    // the provider is stored as it is.
    instance.pushManager = pushManager;
  }
}
