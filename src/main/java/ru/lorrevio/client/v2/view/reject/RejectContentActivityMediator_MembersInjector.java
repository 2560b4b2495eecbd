/*
 * A Dagger members injector that sets the push manager the mediator inherits from
 * ActivityGcmMediator, taking the value from the provider each time injectMembers runs.
 */
package ru.lorrevio.client.v2.view.reject;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator_MembersInjector;

public final class RejectContentActivityMediator_MembersInjector implements MembersInjector<RejectContentActivityMediator> {
  public final Provider<IPushManager> pushManagerProvider;

  public RejectContentActivityMediator_MembersInjector(Provider<IPushManager> pushManagerProvider) {
    this.pushManagerProvider = pushManagerProvider;
  }

  public static MembersInjector<RejectContentActivityMediator> create(
      Provider<IPushManager> pushManagerProvider) {
    return new RejectContentActivityMediator_MembersInjector(pushManagerProvider);
  }

  @Override
  public void injectMembers(RejectContentActivityMediator instance) {
    // Delegates to the parent class's injector helper because the field belongs to
    // ActivityGcmMediator; get() is called again on each injection.
    ActivityGcmMediator_MembersInjector.injectMPushManager(instance, pushManagerProvider.get());
  }
}
