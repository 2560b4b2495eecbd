/*
 * Dagger factory for the framework NotificationManager. get() pulls a Context from contextProvider
 * and passes it to the module method, which looks the service up with getSystemService and casts
 * it.
 */
package ru.lorrevio.client.v2.injection.module;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {

    public final ApplicationModule module;

    public final Provider<Context> contextProvider;

    public ApplicationModule_ProvideNotificationManagerFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NotificationManager proxyProvideNotificationManager(ApplicationModule instance, Context context) {
        // A null from the lookup surfaces here as a NullPointerException with this message, not as
        // a null handed to the injection site.
        return Preconditions.checkNotNull(instance.provideNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public NotificationManager get() {
        return Preconditions.checkNotNull(module.provideNotificationManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static constructor; it only stores both arguments, so the Context is not requested until
     * get() runs.
     */
    public static ApplicationModule_ProvideNotificationManagerFactory create(ApplicationModule module,
            Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideNotificationManagerFactory(module, contextProvider);
    }

}
