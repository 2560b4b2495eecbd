/*
 * Dagger members injector that sets the public pushManager field of a MambaApplication from a
 * provider.
 */
package ru.lorrevio.client;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.push.IPushManager;

public final class MambaApplication_MembersInjector
    implements MembersInjector<MambaApplication> {
  public final Provider<IPushManager> pushManagerProvider;

  public MambaApplication_MembersInjector(Provider<IPushManager> pushManagerProvider) {
    this.pushManagerProvider = pushManagerProvider;
  }

  public static MembersInjector<MambaApplication> create(
      Provider<IPushManager> pushManagerProvider) {
    return new MambaApplication_MembersInjector(pushManagerProvider);
  }

  @Override
  public void injectMembers(MambaApplication instance) {
    // A value is requested from the provider on every injectMembers call; the provider alone
    // decides whether it is the same instance.
    injectMPushManager(instance, pushManagerProvider.get());
  }

  public static void injectMPushManager(MambaApplication instance, IPushManager mPushManager) {
    instance.pushManager = mPushManager;
  }
}
