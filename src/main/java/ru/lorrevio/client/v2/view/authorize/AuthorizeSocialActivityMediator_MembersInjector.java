/*
 * A Dagger members injector that supplies the push manager of an AuthorizeSocialActivityMediator.
 * It holds one IPushManager provider. Each injectMembers call takes a value from that provider and
 * hands it to the static injectMPushManager of ActivityGcmMediator_MembersInjector, which sets the
 * field declared on the base mediator.
 */
package ru.lorrevio.client.v2.view.authorize;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator_MembersInjector;

public final class AuthorizeSocialActivityMediator_MembersInjector implements MembersInjector<AuthorizeSocialActivityMediator> {
  public final Provider<IPushManager> pushManagerProvider;

  public AuthorizeSocialActivityMediator_MembersInjector(Provider<IPushManager> pushManagerProvider) {
    this.pushManagerProvider = pushManagerProvider;
  }

  public static MembersInjector<AuthorizeSocialActivityMediator> create(
      Provider<IPushManager> pushManagerProvider) {
    return new AuthorizeSocialActivityMediator_MembersInjector(pushManagerProvider);
  }

  @Override
  public void injectMembers(AuthorizeSocialActivityMediator instance) {
    // The provider is read at injection time, not when the injector is built, so each injection
    // gets whatever the provider returns at that moment.
    ActivityGcmMediator_MembersInjector.injectMPushManager(instance, pushManagerProvider.get());
  }
}
