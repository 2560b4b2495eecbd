/*
 * Dagger factory for the app's Resources. Each get() fetches a Context from contextProvider and
 * returns what the module's provideResources gives back for it, after a null check.
 */
package ru.lorrevio.client.v2.injection.module;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideResourcesFactory implements Factory<Resources> {

    public final ApplicationModule module;

    public final Provider<Context> contextProvider;

    public ApplicationModule_ProvideResourcesFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Takes the Context directly instead of through a Provider; the same non-null rule applies.
     */
    public static Resources proxyProvideResources(ApplicationModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideResources(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Resources get() {
        // No caching here: every call re-reads the Provider and calls the module again.
        return Preconditions.checkNotNull(module.provideResources(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationModule_ProvideResourcesFactory create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideResourcesFactory(module, contextProvider);
    }

}
