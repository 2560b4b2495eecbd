/*
 * Supplies NotificationIntentFactory instances for Dagger. create only stores the activity-manager
 * and Context providers, and neither is resolved until get runs. Each get call then reads both
 * providers and passes their current values to the NotificationIntentFactory constructor.
 */
package ru.lorrevio.client.android.notifications;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lorrevio.client.android.MambaActivityManager;

public final class NotificationIntentFactory_Factory implements Factory<NotificationIntentFactory> {
  public final Provider<MambaActivityManager> activityManagerProvider;

  public final Provider<Context> contextProvider;

  public NotificationIntentFactory_Factory(Provider<MambaActivityManager> activityManagerProvider,
      Provider<Context> contextProvider) {
    this.activityManagerProvider = activityManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationIntentFactory get() {
    // Nothing is cached here, so every call builds a new NotificationIntentFactory; whether the
    // manager and Context are shared depends on the providers.
    return new NotificationIntentFactory(activityManagerProvider.get(), contextProvider.get());
  }

  public static NotificationIntentFactory_Factory create(
      Provider<MambaActivityManager> activityManagerProvider,
      Provider<Context> contextProvider) {
    return new NotificationIntentFactory_Factory(activityManagerProvider, contextProvider);
  }
}
