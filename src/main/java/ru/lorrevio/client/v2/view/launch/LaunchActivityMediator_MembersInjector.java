/*
 * Dagger members injector that fills the push manager field inherited from ActivityGcmMediator,
 * handing the assignment to that class's own injector. The provider is queried on every
 * injectMembers call, so each instance receives whatever the provider returns at that moment.
 */
package ru.lorrevio.client.v2.view.launch;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator_MembersInjector;

public final class LaunchActivityMediator_MembersInjector implements MembersInjector<LaunchActivityMediator> {
  public final Provider<IPushManager> pushManagerProvider;

  public LaunchActivityMediator_MembersInjector(Provider<IPushManager> pushManagerProvider) {
    this.pushManagerProvider = pushManagerProvider;
  }

  public static MembersInjector<LaunchActivityMediator> create(Provider<IPushManager> pushManagerProvider) {
    return new LaunchActivityMediator_MembersInjector(pushManagerProvider);
  }

  @Override
  public void injectMembers(LaunchActivityMediator instance) {
    ActivityGcmMediator_MembersInjector.injectMPushManager(instance, pushManagerProvider.get());
  }
}
