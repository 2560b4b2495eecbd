/*
 * Dagger factory that builds the ActivityManager binding by asking ApplicationModule for it with a
 * Context drawn from contextProvider. It keeps no cache of its own, so each get() fetches the
 * Context and calls the module method again.
 */
package ru.lorrevio.client.v2.injection.module;

import android.app.ActivityManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideActivityManagerFactory implements Factory<ActivityManager> {

    public final ApplicationModule module;

    public final Provider<Context> contextProvider;

    public ApplicationModule_ProvideActivityManagerFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ActivityManager proxyProvideActivityManager(ApplicationModule instance, Context context) {
        // A null from the module, for instance when getSystemService yields null for the service,
        // is rejected here with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideActivityManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ActivityManager get() {
        return Preconditions.checkNotNull(module.provideActivityManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationModule_ProvideActivityManagerFactory create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideActivityManagerFactory(module, contextProvider);
    }

}
