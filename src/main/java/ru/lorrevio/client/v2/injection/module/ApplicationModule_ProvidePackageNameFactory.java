/*
 * Dagger factory for the String qualified by NAMED_PACKAGE_NAME, produced by asking
 * ApplicationModule for the package name of the Context obtained from contextProvider.
 */
package ru.lorrevio.client.v2.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePackageNameFactory implements Factory<String> {

    public final ApplicationModule module;

    public final Provider<Context> contextProvider;

    public ApplicationModule_ProvidePackageNameFactory(ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static String proxyProvidePackageName(ApplicationModule instance, Context context) {
        return Preconditions.checkNotNull(instance.providePackageName(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        // The null check throws a NullPointerException with this message if the Context reports no
        // package name.
        return Preconditions.checkNotNull(module.providePackageName(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationModule_ProvidePackageNameFactory create(ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvidePackageNameFactory(module, contextProvider);
    }

}
