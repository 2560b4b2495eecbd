/*
 * Dagger factory that creates a fresh NotificationBuilderFactory from the provided Context on each
 * get call; create is the static way to build the factory itself.
 */
package ru.lorrevio.client.android.notifications;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationBuilderFactory_Factory
    implements Factory<NotificationBuilderFactory> {
  public final Provider<Context> contextProvider;

  public NotificationBuilderFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationBuilderFactory get() {
    return new NotificationBuilderFactory(contextProvider.get());
  }

  public static NotificationBuilderFactory_Factory create(Provider<Context> contextProvider) {
    return new NotificationBuilderFactory_Factory(contextProvider);
  }
}
