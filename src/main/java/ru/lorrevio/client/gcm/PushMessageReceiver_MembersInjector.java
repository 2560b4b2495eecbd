/*
 * Dagger members injector for PushMessageReceiver: it holds a WorkManager provider and, on
 * injectMembers, takes an instance from it and writes it into the receiver's public workManager
 * field.
 */
package ru.lorrevio.client.gcm;

import androidx.work.WorkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushMessageReceiver_MembersInjector implements MembersInjector<PushMessageReceiver> {
  public final Provider<WorkManager> workManagerProvider;

  public PushMessageReceiver_MembersInjector(Provider<WorkManager> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  public static MembersInjector<PushMessageReceiver> create(
      Provider<WorkManager> workManagerProvider) {
    return new PushMessageReceiver_MembersInjector(workManagerProvider);
  }

  @Override
  public void injectMembers(PushMessageReceiver instance) {
    // Provider.get runs on each injection, so whether the same WorkManager comes back depends on
    // how the provider is scoped.
    injectMWorkManager(instance, workManagerProvider.get());
  }

  /**
   * Static setter that callers can use without an injector instance.
   */
  public static void injectMWorkManager(PushMessageReceiver instance, WorkManager mWorkManager) {
    instance.workManager = mWorkManager;
  }
}
