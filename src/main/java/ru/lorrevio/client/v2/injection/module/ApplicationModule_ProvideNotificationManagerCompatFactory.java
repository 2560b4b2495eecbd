/*
 * Dagger factory for NotificationManagerCompat, passing the Context obtained from contextProvider
 * to the module's provider. No system-service lookup or cast happens on this path;
 * NotificationManagerCompat.from builds the wrapper from the Context.
 */
package ru.lorrevio.client.v2.injection.module;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNotificationManagerCompatFactory implements Factory<NotificationManagerCompat> {

    public final ApplicationModule module;

    public final Provider<Context> contextProvider;

    public ApplicationModule_ProvideNotificationManagerCompatFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Lets a caller pass a Context directly instead of through a Provider, with the same null
     * check as get().
     */
    public static NotificationManagerCompat proxyProvideNotificationManagerCompat(ApplicationModule instance,
            Context context) {
        return Preconditions.checkNotNull(instance.provideNotificationManagerCompat(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public NotificationManagerCompat get() {
        // The Context is fetched fresh on every call, and nothing is cached in this factory, so
        // repeated calls invoke the module method again.
        return Preconditions.checkNotNull(module.provideNotificationManagerCompat(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationModule_ProvideNotificationManagerCompatFactory create(ApplicationModule module,
            Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideNotificationManagerCompatFactory(module, contextProvider);
    }

}
