/*
 * Sets the two injected fields of PhotoUploadService from Dagger providers. injectMembers fetches
 * a value from each provider on every call and assigns it through the static helpers, which write
 * straight into the service's public fields.
 */
package ru.lorrevio.client.v2.view.support.content;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.lorrevio.client.android.MambaActivityManager;
import ru.lorrevio.client.android.notifications.NotificationController;

public final class PhotoUploadService_MembersInjector implements MembersInjector<PhotoUploadService> {
  public final Provider<NotificationController> notificationProvider;

  public final Provider<MambaActivityManager> activityManagerProvider;

  public PhotoUploadService_MembersInjector(Provider<NotificationController> notificationProvider, Provider<MambaActivityManager> activityManagerProvider) {  
    this.notificationProvider = notificationProvider;
    this.activityManagerProvider = activityManagerProvider;
  }

  @Override
  public void injectMembers(PhotoUploadService instance) {  
    injectMNotificationController(instance, notificationProvider.get());
    injectMMambaActivityManager(instance, activityManagerProvider.get());
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<PhotoUploadService> create(Provider<NotificationController> notificationProvider, Provider<MambaActivityManager> activityManagerProvider) {  
    return new PhotoUploadService_MembersInjector(notificationProvider, activityManagerProvider);
  }

  /**
   * Static helpers let a caller assign one field directly without holding a MembersInjector
   * instance.
   */
  public static void injectMNotificationController(PhotoUploadService instance, NotificationController notificationController) {
    instance.mNotificationController = notificationController;
  }

  public static void injectMMambaActivityManager(PhotoUploadService instance, MambaActivityManager activityManager) {
    instance.mMambaActivityManager = activityManager;
  }
}
