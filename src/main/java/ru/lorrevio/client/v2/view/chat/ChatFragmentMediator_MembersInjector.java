/*
 * Dagger members injector for ChatFragmentMediator. It holds a provider of NotificationController,
 * and when injectMembers runs it takes one instance from the provider and assigns it to the
 * mediator's notificationController field. The create factory and the constructor build equal
 * injectors.
 */
package ru.lorrevio.client.v2.view.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.android.notifications.NotificationController;

public final class ChatFragmentMediator_MembersInjector implements MembersInjector<ChatFragmentMediator> {
  public final Provider<NotificationController> notificationControllerProvider;

  public ChatFragmentMediator_MembersInjector(
      Provider<NotificationController> notificationControllerProvider) {
    this.notificationControllerProvider = notificationControllerProvider;
  }

  public static MembersInjector<ChatFragmentMediator> create(
      Provider<NotificationController> notificationControllerProvider) {
    return new ChatFragmentMediator_MembersInjector(notificationControllerProvider);
  }

  @Override
  public void injectMembers(ChatFragmentMediator instance) {
    // provider.get() is called once per injected mediator, so whether mediators share one
    // controller depends on the provider's binding.
    injectMNotificationController(instance, notificationControllerProvider.get());
  }

  /**
   * Assigns the field directly, so notificationController must stay visible to this package.
   */
  public static void injectMNotificationController(ChatFragmentMediator instance,
      NotificationController mNotificationController) {
    instance.notificationController = mNotificationController;
  }
}
