/*
 * Dagger factory for WorkManager. It needs only the module, since provideWorkManager calls
 * WorkManager.getInstance() without any Context, so unlike the other ApplicationModule factories
 * it has no Provider field.
 */
package ru.lorrevio.client.v2.injection.module;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideWorkManagerFactory implements Factory<WorkManager> {

    public final ApplicationModule module;

    public ApplicationModule_ProvideWorkManagerFactory(ApplicationModule module) {
        this.module = module;
    }

    public static WorkManager proxyProvideWorkManager(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.provideWorkManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WorkManager get() {
        // Each call goes to WorkManager.getInstance() through the module; a null result is turned
        // into a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideWorkManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationModule_ProvideWorkManagerFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideWorkManagerFactory(module);
    }

}
