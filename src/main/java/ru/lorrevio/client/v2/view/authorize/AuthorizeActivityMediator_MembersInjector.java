/*
 * Dagger members injector for AuthorizeActivityMediator: it holds a provider of IPushManager, and
 * on each injection it fetches an instance and sets it through the parent mediator's injector.
 */
package ru.lorrevio.client.v2.view.authorize;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator_MembersInjector;

public final class AuthorizeActivityMediator_MembersInjector implements MembersInjector<AuthorizeActivityMediator> {
  public final Provider<IPushManager> pushManagerProvider;

  public AuthorizeActivityMediator_MembersInjector(Provider<IPushManager> pushManagerProvider) {
    this.pushManagerProvider = pushManagerProvider;
  }

  public static MembersInjector<AuthorizeActivityMediator> create(Provider<IPushManager> pushManagerProvider) {
    return new AuthorizeActivityMediator_MembersInjector(pushManagerProvider);
  }

  @Override
  public void injectMembers(AuthorizeActivityMediator instance) {
    // get is called on every injection; whether it returns a shared instance depends on the scope
    // of the provider's binding.
    ActivityGcmMediator_MembersInjector.injectMPushManager(instance, pushManagerProvider.get());
  }
}
