/*
 * Wires the application's object graph by hand. The Builder collects three modules, initialize
 * turns them into one provider field per dependency, and the inject and getter methods hand
 * provider results to callers. Providers are created in dependency order, because each factory is
 * given provider fields assigned before it. Every provider except the calls-manager factory is
 * wrapped in DoubleCheck, so each of those yields a single instance per component, created on its
 * first get and then reused. ApplicationModule must be supplied, while the other two modules fall
 * back to their no-argument constructors.
 */
package ru.lorrevio.client.v2.injection.component;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.WorkManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.MambaApplication_MembersInjector;
import ru.lorrevio.client.android.MambaActivityManager;
import ru.lorrevio.client.android.MambaActivityManager_Factory;
import ru.lorrevio.client.android.notifications.NotificationBuilderFactory;
import ru.lorrevio.client.android.notifications.NotificationBuilderFactory_Factory;
import ru.lorrevio.client.android.notifications.NotificationChannelsController;
import ru.lorrevio.client.android.notifications.NotificationChannelsController_Factory;
import ru.lorrevio.client.android.notifications.NotificationController;
import ru.lorrevio.client.android.notifications.NotificationController_Factory;
import ru.lorrevio.client.android.notifications.NotificationIntentFactory;
import ru.lorrevio.client.android.notifications.NotificationIntentFactory_Factory;
import ru.lorrevio.client.android.notifications.NotificationResourcesProvider;
import ru.lorrevio.client.android.notifications.NotificationResourcesProvider_Factory;
import ru.lorrevio.client.gcm.PushMessageReceiver;
import ru.lorrevio.client.gcm.PushMessageReceiver_MembersInjector;
import ru.lorrevio.client.push.IPushManager;
import ru.lorrevio.client.receiver.LocalNotificationReceiver;
import ru.lorrevio.client.receiver.LocalNotificationReceiver_MembersInjector;
import ru.lorrevio.client.service.SocialPhotosStatusService;
import ru.lorrevio.client.service.SocialPhotosStatusService_MembersInjector;
import ru.lorrevio.client.service.StartupDataService;
import ru.lorrevio.client.service.StartupDataService_MembersInjector;
import ru.lorrevio.client.service.gcm.GcmWorker;
import ru.lorrevio.client.service.gcm.GcmWorker_MembersInjector;
import ru.lorrevio.client.service.location.AbstractLocationWorker;
import ru.lorrevio.client.service.location.DefaultLocationWorker;
import ru.lorrevio.client.v2.controlles.geo.GeoLocationController;
import ru.lorrevio.client.v2.controlles.geo.GeoLocationController_Factory;
import ru.lorrevio.client.v2.controlles.login.LoginController;
import ru.lorrevio.client.v2.controlles.login.LoginController_MembersInjector;
import ru.lorrevio.client.v2.injection.module.ApplicationModule;
import ru.lorrevio.client.v2.injection.module.ApplicationModule_ProvideActivityManagerFactory;
import ru.lorrevio.client.v2.injection.module.ApplicationModule_ProvideContextFactory;
import ru.lorrevio.client.v2.injection.module.ApplicationModule_ProvideNotificationManagerCompatFactory;
import ru.lorrevio.client.v2.injection.module.ApplicationModule_ProvideNotificationManagerFactory;
import ru.lorrevio.client.v2.injection.module.ApplicationModule_ProvidePackageNameFactory;
import ru.lorrevio.client.v2.injection.module.ApplicationModule_ProvideResourcesFactory;
import ru.lorrevio.client.v2.injection.module.ApplicationModule_ProvideWorkManagerFactory;
import ru.lorrevio.client.v2.injection.module.PushManagerProviderModule;
import ru.lorrevio.client.v2.injection.module.PushManagerProviderModule_ProvidePushManagerFactory;
import ru.lorrevio.client.v2.injection.module.UtilsModule;
import ru.lorrevio.client.v2.injection.module.UtilsModule_ProvideCallsManager$app_wambaGooglePlayReleaseFactory;
import ru.lorrevio.client.v2.utils.initialization.commands.NotificationChannels;
import ru.lorrevio.client.v2.utils.initialization.commands.NotificationChannels_MembersInjector;
import ru.lorrevio.client.v2.utils.initialization.commands.StartLocationService;
import ru.lorrevio.client.v2.utils.initialization.commands.StartLocationService_MembersInjector;
import ru.lorrevio.client.v2.view.authorize.AuthorizeActivityMediator;
import ru.lorrevio.client.v2.view.authorize.AuthorizeSocialActivityMediator;
import ru.lorrevio.client.v2.view.chat.ChatFragmentMediator;
import ru.lorrevio.client.v2.view.chat.ChatFragmentMediator_MembersInjector;
import ru.lorrevio.client.v2.view.chat.ChatLocationActivityMediator;
import ru.lorrevio.client.v2.view.chat.ChatLocationActivityMediator_MembersInjector;
import ru.lorrevio.client.v2.view.launch.LaunchActivityMediator;
import ru.lorrevio.client.v2.view.login.LoginActivityMediator;
import ru.lorrevio.client.v2.view.mediators.ActivityGcmMediator_MembersInjector;
import ru.lorrevio.client.v2.view.rating.RatingFragmentMediator;
import ru.lorrevio.client.v2.view.rating.RatingFragmentMediator_MembersInjector;
import ru.lorrevio.client.v2.view.registration.RegistrationActivityMediator;
import ru.lorrevio.client.v2.view.reject.RejectContentActivityMediator;
import ru.lorrevio.client.v2.view.settings.SettingsActivityMediator;
import ru.lorrevio.client.v2.view.settings.SettingsActivityMediator_MembersInjector;
import ru.lorrevio.client.v2.view.settings.main.SettingsMainFragmentMediator;
import ru.lorrevio.client.v2.view.settings.main.SettingsMainFragmentMediator_MembersInjector;
import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsController;
import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsController_Factory;
import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsController_MembersInjector;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadService;
import ru.lorrevio.client.v2.view.support.content.PhotoUploadService_MembersInjector;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * First link of the graph: many ApplicationModule factories below take this provider, so it is
   * assigned before them in initialize.
   */
  public Provider<Context> provideContextProvider;

  public Provider<Resources> provideResourcesProvider;

  public Provider<NotificationManager> provideNotificationManagerProvider;

  /**
   * One push manager per component, shared by the subscriptions controller's constructor and by
   * every injector that sets an mPushManager field.
   */
  public Provider<IPushManager> providePushManagerProvider;

  public Provider<NotificationSubscriptionsController> notificationSubscriptionsControllerProvider;

  public Provider<NotificationChannelsController> notificationChannelsControllerProvider;

  public Provider<ActivityManager> provideActivityManagerProvider;

  public Provider<String> providePackageNameProvider;

  public Provider<MambaActivityManager> mambaActivityManagerProvider;

  public Provider<NotificationIntentFactory> notificationIntentFactoryProvider;

  public Provider<NotificationBuilderFactory> notificationBuilderFactoryProvider;

  /**
   * Kept as the bare factory type and not wrapped in DoubleCheck, so nothing is cached and each
   * get goes back to the UtilsModule method.
   */
  public UtilsModule_ProvideCallsManager$app_wambaGooglePlayReleaseFactory provideCallsManager$app_wambaGooglePlayReleaseProvider;

  public Provider<NotificationManagerCompat> provideNotificationManagerCompatProvider;

  public Provider<NotificationResourcesProvider> notificationResourcesProvider;

  /**
   * The widest node in the graph: getting it for the first time also creates every provider result
   * it depends on that has not been created yet.
   */
  public Provider<NotificationController> notificationControllerProvider;

  public Provider<WorkManager> provideWorkManagerProvider;

  /**
   * Shared single GeoLocationController for the login controller, settings, chat location, rating
   * and location-start injections.
   */
  public Provider<GeoLocationController> geoLocationControllerProvider;

  /**
   * build passes itself here after filling in the default modules; initialize then reads the
   * builder's module fields directly.
   */
  public DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Statement order is a rule here: each factory receives provider fields assigned above it, so
   * moving a statement above one of its dependencies would pass a still-null field. For example,
   * notificationControllerProvider needs eight providers, and all of them are assigned before it.
   */
  @SuppressWarnings("unchecked")
  public final void initialize(final Builder builder) {
    // DoubleCheck makes the context a lazily created singleton; the later factories share this
    // provider rather than the module directly.
    this.provideContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideContextFactory.create(builder.applicationModule));
    this.provideResourcesProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideResourcesFactory.create(
                builder.applicationModule, provideContextProvider));
    this.provideNotificationManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNotificationManagerFactory.create(
                builder.applicationModule, provideContextProvider));
    // Comes from pushManagerProviderModule, which build creates with its default constructor when
    // the caller did not set one.
    this.providePushManagerProvider =
        DoubleCheck.provider(
            PushManagerProviderModule_ProvidePushManagerFactory.create(
                builder.pushManagerProviderModule));
    // Needs only the push manager, so it is placed right after that provider and before the
    // channels controller that consumes it.
    this.notificationSubscriptionsControllerProvider =
        DoubleCheck.provider(
            NotificationSubscriptionsController_Factory.create(providePushManagerProvider));
    // Depends on resources, the system notification manager and the subscriptions controller, so
    // all three are assigned above this statement.
    this.notificationChannelsControllerProvider =
        DoubleCheck.provider(
            NotificationChannelsController_Factory.create(
                provideResourcesProvider,
                provideNotificationManagerProvider,
                notificationSubscriptionsControllerProvider));
    // The system ActivityManager and the package-name string below are both derived from the
    // context and combined into MambaActivityManager.
    this.provideActivityManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideActivityManagerFactory.create(
                builder.applicationModule, provideContextProvider));
    this.providePackageNameProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePackageNameFactory.create(
                builder.applicationModule, provideContextProvider));
    // Built from the two providers just above it; it also feeds the intent factory, the
    // notification controller and several member injections.
    this.mambaActivityManagerProvider =
        DoubleCheck.provider(
            MambaActivityManager_Factory.create(
                provideActivityManagerProvider, providePackageNameProvider));
    this.notificationIntentFactoryProvider =
        DoubleCheck.provider(
            NotificationIntentFactory_Factory.create(
                mambaActivityManagerProvider, provideContextProvider));
    this.notificationBuilderFactoryProvider =
        DoubleCheck.provider(NotificationBuilderFactory_Factory.create(provideContextProvider));
    // Takes only the module, no other providers, but it must still exist before
    // notificationControllerProvider, which receives it.
    this.provideCallsManager$app_wambaGooglePlayReleaseProvider =
        UtilsModule_ProvideCallsManager$app_wambaGooglePlayReleaseFactory.create(
            builder.utilsModule);
    // NotificationManagerCompat is used only by the notification controller; the plain
    // NotificationManager above goes to the channels controller.
    this.provideNotificationManagerCompatProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNotificationManagerCompatFactory.create(
                builder.applicationModule, provideContextProvider));
    this.notificationResourcesProvider =
        DoubleCheck.provider(NotificationResourcesProvider_Factory.create(provideResourcesProvider));
    // Argument order must match the parameter order of NotificationController_Factory.create:
    // channels, activity manager, intent factory, builder factory, calls manager, compat manager,
    // resources, then package name.
    this.notificationControllerProvider =
        DoubleCheck.provider(
            NotificationController_Factory.create(
                notificationChannelsControllerProvider,
                mambaActivityManagerProvider,
                notificationIntentFactoryProvider,
                notificationBuilderFactoryProvider,
                provideCallsManager$app_wambaGooglePlayReleaseProvider,
                provideNotificationManagerCompatProvider,
                notificationResourcesProvider,
                providePackageNameProvider));
    // Unlike the other ApplicationModule factories, this one is given no Context provider, only
    // the module itself.
    this.provideWorkManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideWorkManagerFactory.create(builder.applicationModule));
    // The factory takes no arguments, but DoubleCheck still ensures that every injection gets the
    // same instance.
    this.geoLocationControllerProvider =
        DoubleCheck.provider(GeoLocationController_Factory.create());
  }

  /**
   * Each injectX method fills the fields of an instance that already exists by passing provider
   * results to that class's generated MembersInjector, then returns the same instance; the inject
   * overrides ignore that return value.
   */
  public final MambaApplication injectMambaApplication(MambaApplication instance) {
    MambaApplication_MembersInjector.injectMPushManager(
        instance, providePushManagerProvider.get());
    return instance;
  }

  /**
   * Receives the same NotificationController instance as the services, the chat fragment and the
   * GCM worker, because the provider is DoubleCheck-wrapped.
   */
  public final LocalNotificationReceiver injectLocalNotificationReceiver(
      LocalNotificationReceiver instance) {
    LocalNotificationReceiver_MembersInjector.injectMNotificationController(
        instance, notificationControllerProvider.get());
    return instance;
  }

  /**
   * Sets two fields; both values are component singletons, so repeated injections of different
   * workers share them.
   */
  public final GcmWorker injectGcmWorker(GcmWorker instance) {
    GcmWorker_MembersInjector.injectMActivityManager(
        instance, mambaActivityManagerProvider.get());
    GcmWorker_MembersInjector.injectMNotificationController(
        instance, notificationControllerProvider.get());
    return instance;
  }

  /**
   * Only the channels controller is injected; its resources, notification manager and
   * subscriptions controller are created with it on the first get.
   */
  public final NotificationChannels injectNotificationChannels(NotificationChannels instance) {
    NotificationChannels_MembersInjector.injectMNotificationChannelsController(
        instance, notificationChannelsControllerProvider.get());
    return instance;
  }

  /**
   * This controller is also created by its own factory with the push manager as a constructor
   * argument; this method additionally sets its mPushManager field to the component's single push
   * manager.
   */
  public final NotificationSubscriptionsController injectNotificationSubscriptionsController(
      NotificationSubscriptionsController instance) {
    NotificationSubscriptionsController_MembersInjector.injectMPushManager(
        instance, providePushManagerProvider.get());
    return instance;
  }

  public final ChatFragmentMediator injectChatFragmentMediator(ChatFragmentMediator instance) {
    ChatFragmentMediator_MembersInjector.injectMNotificationController(
        instance, notificationControllerProvider.get());
    return instance;
  }

  /**
   * The authorization, social authorization, login, registration, launch and reject-content
   * mediators are all injected through ActivityGcmMediator_MembersInjector rather than an injector
   * of their own, and each receives only the push manager.
   */
  public final AuthorizeActivityMediator injectAuthorizeActivityMediator(
      AuthorizeActivityMediator instance) {
    ActivityGcmMediator_MembersInjector.injectMPushManager(
        instance, providePushManagerProvider.get());
    return instance;
  }

  public final LoginActivityMediator injectLoginActivityMediator(LoginActivityMediator instance) {
    ActivityGcmMediator_MembersInjector.injectMPushManager(
        instance, providePushManagerProvider.get());
    return instance;
  }

  /**
   * Only the geo-location controller is set; no notification or push dependencies are injected
   * here.
   */
  public final SettingsMainFragmentMediator injectSettingsMainFragmentMediator(
      SettingsMainFragmentMediator instance) {
    SettingsMainFragmentMediator_MembersInjector.injectMGeoLocationController(
        instance, geoLocationControllerProvider.get());
    return instance;
  }

  /**
   * Sets the notification controller before the activity manager; both come from cached providers,
   * so the order does not change which instances are used.
   */
  public final PhotoUploadService injectPhotoUploadService(PhotoUploadService instance) {
    PhotoUploadService_MembersInjector.injectMNotificationController(
        instance, notificationControllerProvider.get());
    PhotoUploadService_MembersInjector.injectMMambaActivityManager(
        instance, mambaActivityManagerProvider.get());
    return instance;
  }

  /**
   * Same single field and same shared controller as StartupDataService and PhotoUploadService.
   */
  public final SocialPhotosStatusService injectSocialPhotosStatusService(
      SocialPhotosStatusService instance) {
    SocialPhotosStatusService_MembersInjector.injectMNotificationController(
        instance, notificationControllerProvider.get());
    return instance;
  }

  public final StartupDataService injectStartupDataService(StartupDataService instance) {
    StartupDataService_MembersInjector.injectMNotificationController(
        instance, notificationControllerProvider.get());
    return instance;
  }

  public final ChatLocationActivityMediator injectChatLocationActivityMediator(
      ChatLocationActivityMediator instance) {
    ChatLocationActivityMediator_MembersInjector.injectMGeoLocationController(
        instance, geoLocationControllerProvider.get());
    return instance;
  }

  /**
   * The injection with the most fields: the push manager, the channels controller and the
   * geo-location controller, each a component singleton.
   */
  public final LoginController injectLoginController(LoginController instance) {
    LoginController_MembersInjector.injectMPushManager(
        instance, providePushManagerProvider.get());
    LoginController_MembersInjector.injectMNotificationChannelsController(
        instance, notificationChannelsControllerProvider.get());
    LoginController_MembersInjector.injectMGeoLocationController(
        instance, geoLocationControllerProvider.get());
    return instance;
  }

  public final AuthorizeSocialActivityMediator injectAuthorizeSocialActivityMediator(
      AuthorizeSocialActivityMediator instance) {
    ActivityGcmMediator_MembersInjector.injectMPushManager(
        instance, providePushManagerProvider.get());
    return instance;
  }

  /**
   * Gets the WorkManager, whose provider was built from the module alone rather than from the
   * context provider.
   */
  public final PushMessageReceiver injectPushMessageReceiver(PushMessageReceiver instance) {
    PushMessageReceiver_MembersInjector.injectMWorkManager(
        instance, provideWorkManagerProvider.get());
    return instance;
  }

  /**
   * Same shared GeoLocationController as the settings-main and chat-location mediators.
   */
  public final RatingFragmentMediator injectRatingFragmentMediator(
      RatingFragmentMediator instance) {
    RatingFragmentMediator_MembersInjector.injectMGeoLocationController(
        instance, geoLocationControllerProvider.get());
    return instance;
  }

  public final RegistrationActivityMediator injectRegistrationActivityMediator(
      RegistrationActivityMediator instance) {
    ActivityGcmMediator_MembersInjector.injectMPushManager(
        instance, providePushManagerProvider.get());
    return instance;
  }

  public final LaunchActivityMediator injectLaunchActivityMediator(LaunchActivityMediator instance) {
    ActivityGcmMediator_MembersInjector.injectMPushManager(
        instance, providePushManagerProvider.get());
    return instance;
  }

  /**
   * Gets the channels controller, the same instance that getNotificationChannelsController
   * returns.
   */
  public final SettingsActivityMediator injectSettingsActivityMediator(
      SettingsActivityMediator instance) {
    SettingsActivityMediator_MembersInjector.injectMNotificationChannelsController(
        instance, notificationChannelsControllerProvider.get());
    return instance;
  }

  /**
   * Sets only the geo-location controller on the location-start command.
   */
  public final StartLocationService injectStartLocationService(StartLocationService instance) {
    StartLocationService_MembersInjector.injectMGeoLocationController(
        instance, geoLocationControllerProvider.get());
    return instance;
  }

  public final RejectContentActivityMediator injectRejectContentActivityMediator(
      RejectContentActivityMediator instance) {
    ActivityGcmMediator_MembersInjector.injectMPushManager(
        instance, providePushManagerProvider.get());
    return instance;
  }

  /**
   * Each interface inject method forwards to its matching injectX helper and ignores the returned
   * instance.
   */
  @Override
  public void inject(MambaApplication obj) {
    injectMambaApplication(obj);
  }

  @Override
  public void inject(SettingsActivityMediator obj) {
    injectSettingsActivityMediator(obj);
  }

  @Override
  public void inject(PushMessageReceiver obj) {
    injectPushMessageReceiver(obj);
  }

  @Override
  public void inject(LocalNotificationReceiver obj) {
    injectLocalNotificationReceiver(obj);
  }

  @Override
  public void inject(LoginController obj) {
    injectLoginController(obj);
  }

  @Override
  public void inject(AuthorizeActivityMediator obj) {
    injectAuthorizeActivityMediator(obj);
  }

  @Override
  public void inject(AuthorizeSocialActivityMediator obj) {
    injectAuthorizeSocialActivityMediator(obj);
  }

  @Override
  public void inject(LoginActivityMediator obj) {
    injectLoginActivityMediator(obj);
  }

  @Override
  public void inject(SettingsMainFragmentMediator obj) {
    injectSettingsMainFragmentMediator(obj);
  }

  @Override
  public void inject(ChatFragmentMediator obj) {
    injectChatFragmentMediator(obj);
  }

  @Override
  public void inject(ChatLocationActivityMediator obj) {
    injectChatLocationActivityMediator(obj);
  }

  @Override
  public void inject(PhotoUploadService obj) {
    injectPhotoUploadService(obj);
  }

  @Override
  public void inject(NotificationChannels obj) {
    injectNotificationChannels(obj);
  }

  @Override
  public void inject(NotificationSubscriptionsController obj) {
    injectNotificationSubscriptionsController(obj);
  }

  @Override
  public void inject(SocialPhotosStatusService obj) {
    injectSocialPhotosStatusService(obj);
  }

  @Override
  public void inject(StartupDataService obj) {
    injectStartupDataService(obj);
  }

  @Override
  public void inject(RegistrationActivityMediator obj) {
    injectRegistrationActivityMediator(obj);
  }

  @Override
  public void inject(LaunchActivityMediator obj) {
    injectLaunchActivityMediator(obj);
  }

  @Override
  public void inject(RejectContentActivityMediator obj) {
    injectRejectContentActivityMediator(obj);
  }

  @Override
  public void inject(RatingFragmentMediator obj) {
    injectRatingFragmentMediator(obj);
  }

  @Override
  public void inject(StartLocationService obj) {
    injectStartLocationService(obj);
  }

  @Override
  public void inject(GcmWorker obj) {
    injectGcmWorker(obj);
  }

  /**
   * Calling this has no effect on the worker; it exists only to satisfy the ApplicationComponent
   * method.
   */
  @Override
  public void inject(AbstractLocationWorker obj) {
    // This class has no members to inject; call to no-op is elided.
  }

  /**
   * Like the abstract worker overload, this leaves the instance unchanged.
   */
  @Override
  public void inject(DefaultLocationWorker obj) {
    // This class has no members to inject; call to no-op is elided.
  }

  /**
   * Each getter below returns its provider's cached singleton, creating it and any of its
   * dependencies that are not yet created on the first call.
   */
  @Override
  public NotificationChannelsController getNotificationChannelsController() {
    return notificationChannelsControllerProvider.get();
  }

  @Override
  public NotificationController getNotificationController() {
    return notificationControllerProvider.get();
  }

  @Override
  public MambaActivityManager getActivityManager() {
    return mambaActivityManagerProvider.get();
  }

  /**
   * The interface marks this with the package_name qualifier; the value is the string that the
   * ApplicationModule factory derives from the context.
   */
  @Override
  public String getPackageName() {
    return providePackageNameProvider.get();
  }

  @Override
  public IPushManager getPushManager() {
    return providePushManagerProvider.get();
  }

  /**
   * Obtained only through the static builder method, because the constructor is private; the
   * public module fields are read by initialize.
   */
  public static final class Builder {
    public ApplicationModule applicationModule;

    public PushManagerProviderModule pushManagerProviderModule;

    public UtilsModule utilsModule;

    private Builder() {}

    /**
     * Checks the required module, then fills in the defaults. For example,
     * builder().applicationModule(m).build() creates a new PushManagerProviderModule and a new
     * UtilsModule, while builder().build() with no ApplicationModule throws IllegalStateException
     * naming the module's class followed by " must be set".
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (pushManagerProviderModule == null) {
        this.pushManagerProviderModule = new PushManagerProviderModule();
      }
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull, so a missing module fails here
     * instead of later in build.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * An explicitly set module is kept as given; build creates a default one only when this is
     * never called.
     */
    public Builder pushManagerProviderModule(PushManagerProviderModule pushManagerProviderModule) {
      this.pushManagerProviderModule = Preconditions.checkNotNull(pushManagerProviderModule);
      return this;
    }

    /**
     * Same rule as the push module setter: a null argument is rejected, and leaving it unset makes
     * build use a default UtilsModule.
     */
    public Builder utilsModule(UtilsModule utilsModule) {
      this.utilsModule = Preconditions.checkNotNull(utilsModule);
      return this;
    }
  }
}
