/*
 * Dagger factory that supplies the network manager type from the UtilsModule provider method it
 * wraps, with no dependency besides the module.
 */
package ru.lorrevio.client.v2.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.lorrevio.client.v2.network.MambaNetworkManager;

public final class UtilsModule_ProvideCallsManager$app_wambaGooglePlayReleaseFactory implements Factory<MambaNetworkManager> {

    public final UtilsModule module;

    public UtilsModule_ProvideCallsManager$app_wambaGooglePlayReleaseFactory(UtilsModule module) {
        this.module = module;
    }

    public static MambaNetworkManager proxyProvideCallsManager$app_wambaGooglePlayRelease(UtilsModule instance) {
        // Static variant taking the module directly; a null from the module becomes a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideCallsManager$app_wambaGooglePlayRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MambaNetworkManager get() {
        // get() keeps no cache; each call goes back to the module method.
        return Preconditions.checkNotNull(module.provideCallsManager$app_wambaGooglePlayRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static UtilsModule_ProvideCallsManager$app_wambaGooglePlayReleaseFactory create(UtilsModule module) {
        return new UtilsModule_ProvideCallsManager$app_wambaGooglePlayReleaseFactory(module);
    }

}
