/*
 * Dagger factory that builds a new MambaActivityManager on every get call, from an ActivityManager
 * provider and a package name provider.
 */
package ru.lorrevio.client.android;

import android.app.ActivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MambaActivityManager_Factory implements Factory<MambaActivityManager> {
  public final Provider<ActivityManager> activityManagerProvider;

  public final Provider<String> packageNameProvider;

  public MambaActivityManager_Factory(
      Provider<ActivityManager> activityManagerProvider, Provider<String> packageNameProvider) {
    this.activityManagerProvider = activityManagerProvider;
    this.packageNameProvider = packageNameProvider;
  }

  @Override
  public MambaActivityManager get() {
    // Both providers are read on each call and passed in constructor order: activity manager
    // first, then package name.
    return new MambaActivityManager(activityManagerProvider.get(), packageNameProvider.get());
  }

  public static MambaActivityManager_Factory create(
      Provider<ActivityManager> activityManagerProvider, Provider<String> packageNameProvider) {
    return new MambaActivityManager_Factory(activityManagerProvider, packageNameProvider);
  }
}
