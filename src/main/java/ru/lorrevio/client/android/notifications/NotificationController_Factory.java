/*
 * Dagger factory for NotificationController. It stores one provider per constructor dependency,
 * and get reads all eight and builds a new controller from their values. create wraps the
 * factory's own constructor, and newNotificationController builds a controller directly from ready
 * values without providers.
 */
package ru.lorrevio.client.android.notifications;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.lorrevio.client.android.MambaActivityManager;
import ru.lorrevio.client.v2.network.MambaNetworkManager;

public final class NotificationController_Factory implements Factory<NotificationController> {
  /**
   * The fields follow the controller's constructor parameter order, which get and
   * newNotificationController both keep.
   */
  public final Provider<NotificationChannelsController> channelsControllerProvider;

  public final Provider<MambaActivityManager> activityManagerProvider;

  public final Provider<NotificationIntentFactory> intentFactoryProvider;

  public final Provider<NotificationBuilderFactory> builderFactoryProvider;

  public final Provider<MambaNetworkManager> networkManagerProvider;

  public final Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  public final Provider<NotificationResourcesProvider> resourcesProviderProvider;

  /**
   * Supplies the value for the controller's package_name parameter, which the controller uses as
   * the tag of its upload-start notice.
   */
  public final Provider<String> packageNameProvider;

  public NotificationController_Factory(
      Provider<NotificationChannelsController> channelsControllerProvider,
      Provider<MambaActivityManager> activityManagerProvider,
      Provider<NotificationIntentFactory> intentFactoryProvider,
      Provider<NotificationBuilderFactory> builderFactoryProvider,
      Provider<MambaNetworkManager> networkManagerProvider,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<NotificationResourcesProvider> resourcesProviderProvider,
      Provider<String> packageNameProvider) {
    this.channelsControllerProvider = channelsControllerProvider;
    this.activityManagerProvider = activityManagerProvider;
    this.intentFactoryProvider = intentFactoryProvider;
    this.builderFactoryProvider = builderFactoryProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
    this.resourcesProviderProvider = resourcesProviderProvider;
    this.packageNameProvider = packageNameProvider;
  }

  @Override
  public NotificationController get() {
    // Builds a new controller on each call; the @Singleton scope on the controller class is not
    // applied by this method.
    return new NotificationController(
        channelsControllerProvider.get(),
        activityManagerProvider.get(),
        intentFactoryProvider.get(),
        builderFactoryProvider.get(),
        networkManagerProvider.get(),
        notificationManagerCompatProvider.get(),
        resourcesProviderProvider.get(),
        packageNameProvider.get());
  }

  public static NotificationController_Factory create(
      Provider<NotificationChannelsController> channelsControllerProvider,
      Provider<MambaActivityManager> activityManagerProvider,
      Provider<NotificationIntentFactory> intentFactoryProvider,
      Provider<NotificationBuilderFactory> builderFactoryProvider,
      Provider<MambaNetworkManager> networkManagerProvider,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<NotificationResourcesProvider> resourcesProviderProvider,
      Provider<String> packageNameProvider) {
    // Only stores the eight providers; none is read until get is called.
    return new NotificationController_Factory(
        channelsControllerProvider,
        activityManagerProvider,
        intentFactoryProvider,
        builderFactoryProvider,
        networkManagerProvider,
        notificationManagerCompatProvider,
        resourcesProviderProvider,
        packageNameProvider);
  }

  public static NotificationController newNotificationController(
      NotificationChannelsController channelsController,
      MambaActivityManager activityManager,
      NotificationIntentFactory intentFactory,
      NotificationBuilderFactory builderFactory,
      MambaNetworkManager networkManager,
      NotificationManagerCompat notificationManagerCompat,
      NotificationResourcesProvider resourcesProvider,
      String packageName) {
    // Builds a controller from values already at hand, with no provider lookups, passing them
    // through in the same order.
    return new NotificationController(
        channelsController,
        activityManager,
        intentFactory,
        builderFactory,
        networkManager,
        notificationManagerCompat,
        resourcesProvider,
        packageName);
  }
}
