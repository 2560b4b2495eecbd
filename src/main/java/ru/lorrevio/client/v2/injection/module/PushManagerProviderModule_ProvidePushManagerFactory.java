/*
 * Dagger factory for the IPushManager binding; it delegates to
 * PushManagerProviderModule.providePushManager and needs no other dependency.
 */
package ru.lorrevio.client.v2.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.lorrevio.client.push.IPushManager;

public final class PushManagerProviderModule_ProvidePushManagerFactory implements Factory<IPushManager> {

    public final PushManagerProviderModule module;

    public PushManagerProviderModule_ProvidePushManagerFactory(PushManagerProviderModule module) {
        this.module = module;
    }

    public static IPushManager proxyProvidePushManager(PushManagerProviderModule instance) {
        return Preconditions.checkNotNull(instance.providePushManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public IPushManager get() {
        // Calls the module each time, and the module builds a new ConcretePushManager on every
        // call, so this factory on its own hands out a new instance per get().
        return Preconditions.checkNotNull(module.providePushManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PushManagerProviderModule_ProvidePushManagerFactory create(PushManagerProviderModule module) {
        return new PushManagerProviderModule_ProvidePushManagerFactory(module);
    }

}
