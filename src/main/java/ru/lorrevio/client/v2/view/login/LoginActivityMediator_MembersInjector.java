/*
 * Dagger members injector for the login mediator that sets the push manager field declared in
 * ActivityGcmMediator through that class's injector. Each injectMembers call asks the provider
 * again, so each instance gets the provider's current result.
 */
package ru.lorrevio.client.v2.view.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator_MembersInjector;

public final class LoginActivityMediator_MembersInjector implements MembersInjector<LoginActivityMediator> {
  public final Provider<IPushManager> pushManagerProvider;

  public LoginActivityMediator_MembersInjector(Provider<IPushManager> pushManagerProvider) {
    this.pushManagerProvider = pushManagerProvider;
  }

  public static MembersInjector<LoginActivityMediator> create(Provider<IPushManager> pushManagerProvider) {
    return new LoginActivityMediator_MembersInjector(pushManagerProvider);
  }

  @Override
  public void injectMembers(LoginActivityMediator instance) {
    ActivityGcmMediator_MembersInjector.injectMPushManager(instance, pushManagerProvider.get());
  }
}
