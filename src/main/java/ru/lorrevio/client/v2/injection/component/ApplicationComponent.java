package ru.lorrevio.client.v2.injection.component;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.android.MambaActivityManager;
import ru.lorrevio.client.android.notifications.NotificationChannelsController;
import ru.lorrevio.client.android.notifications.NotificationController;
import ru.lorrevio.client.gcm.PushMessageReceiver;
import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.receiver.LocalNotificationReceiver;
import ru.lorrevio.client.service.SocialPhotosStatusService;
import ru.lorrevio.client.service.StartupDataService;
import ru.lorrevio.client.service.gcm.GcmWorker;
import ru.lorrevio.client.service.location.AbstractLocationWorker;
import ru.lorrevio.client.service.location.DefaultLocationWorker;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.injection.module.ApplicationModule;
import ru.lorrevio.client.v2.injection.module.PushManagerProviderModule;
import ru.lorrevio.client.v2.injection.module.UtilsModule;
import ru.lorrevio.client.v2.utils.initialization.commands.NotificationChannels;
import ru.lorrevio.client.v2.utils.initialization.commands.StartLocationService;
import ru.lorrevio.client.v2.view.authorize.AuthorizeActivityMediator;
import ru.lorrevio.client.v2.view.authorize.AuthorizeSocialActivityMediator;
import ru.lorrevio.client.v2.view.chat.ChatFragmentMediator;
import ru.lorrevio.client.v2.view.chat.ChatLocationActivityMediator;
import ru.lorrevio.client.v2.view.launch.LaunchActivityMediator;
import ru.lorrevio.client.v2.view.login.LoginActivityMediator;
import ru.lorrevio.client.v2.view.rating.RatingFragmentMediator;
import ru.lorrevio.client.v2.view.registration.RegistrationActivityMediator;
import ru.lorrevio.client.v2.view.reject.RejectContentActivityMediator;
import ru.lorrevio.client.v2.view.settings.SettingsActivityMediator;
import ru.lorrevio.client.v2.view.settings.main.SettingsMainFragmentMediator;
import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsController;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadService;

/**
 * Dagger2 component. Application scope.
 */
@Singleton
@Component(
        modules = {
                ApplicationModule.class,
                PushManagerProviderModule.class,
                UtilsModule.class
        })
public interface ApplicationComponent {
    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(MambaApplication obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(SettingsActivityMediator obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(PushMessageReceiver obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(LocalNotificationReceiver obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(LoginController obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(AuthorizeActivityMediator obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(@NotNull AuthorizeSocialActivityMediator obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(LoginActivityMediator obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(@NotNull SettingsMainFragmentMediator obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(ChatFragmentMediator obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(@NotNull ChatLocationActivityMediator obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(PhotoUploadService obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(NotificationChannels obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(NotificationSubscriptionsController obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(SocialPhotosStatusService obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(@NotNull StartupDataService obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(RegistrationActivityMediator obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(LaunchActivityMediator obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(RejectContentActivityMediator obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(@NotNull RatingFragmentMediator obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(StartLocationService obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(GcmWorker obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(@NotNull AbstractLocationWorker obj);

    /**
     * Inject
     *
     * @param obj instance
     */
    void inject(@NotNull DefaultLocationWorker obj);

    /**
     * @return NotificationChannelsController
     */
    @Deprecated
    NotificationChannelsController getNotificationChannelsController();

    /**
     * @return NotificationController
     */
    @Deprecated
    NotificationController getNotificationController();

    /**
     * @return MambaActivityManager
     */
    @Deprecated
    MambaActivityManager getActivityManager();

    /**
     * @return Package name
     */
    @Deprecated
    @Named("package_name")
    String getPackageName();

    /**
     * @return IPushManager
     */
    @Deprecated
    IPushManager getPushManager();
}
