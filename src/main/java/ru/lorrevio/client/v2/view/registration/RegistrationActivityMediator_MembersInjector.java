/*
 * Gives RegistrationActivityMediator its push manager by writing a value from the provider into
 * the field that ActivityGcmMediator declares.
 */
package ru.lorrevio.client.v2.view.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator_MembersInjector;

public final class RegistrationActivityMediator_MembersInjector implements MembersInjector<RegistrationActivityMediator> {
  public final Provider<IPushManager> pushManagerProvider;

  public RegistrationActivityMediator_MembersInjector(Provider<IPushManager> pushManagerProvider) {
    this.pushManagerProvider = pushManagerProvider;
  }

  public static MembersInjector<RegistrationActivityMediator> create(
      Provider<IPushManager> pushManagerProvider) {
    return new RegistrationActivityMediator_MembersInjector(pushManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationActivityMediator instance) {
    // The provider is queried on every injection. The field is set through the parent's injector
    // because it is declared in ActivityGcmMediator.
    ActivityGcmMediator_MembersInjector.injectMPushManager(instance, pushManagerProvider.get());
  }
}
