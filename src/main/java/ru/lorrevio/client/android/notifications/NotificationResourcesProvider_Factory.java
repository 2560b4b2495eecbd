/*
 * Supplies NotificationResourcesProvider instances for Dagger. The Resources provider stays
 * unresolved until get, which builds a new NotificationResourcesProvider around the provider's
 * current value on every call.
 */
package ru.lorrevio.client.android.notifications;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationResourcesProvider_Factory
    implements Factory<NotificationResourcesProvider> {
  public final Provider<Resources> resourcesProvider;

  public NotificationResourcesProvider_Factory(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public NotificationResourcesProvider get() {
    return new NotificationResourcesProvider(resourcesProvider.get());
  }

  public static NotificationResourcesProvider_Factory create(
      Provider<Resources> resourcesProvider) {
    return new NotificationResourcesProvider_Factory(resourcesProvider);
  }
}
