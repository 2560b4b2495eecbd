/*
 * Dagger module that supplies MambaNetworkManager by calling its getInstance whenever that type is
 * injected; no scope annotation is applied.
 */
package ru.lorrevio.client.v2.injection.module

import dagger.Module
import dagger.Provides
import ru.lorrevio.client.v2.network.MambaNetworkManager

@Module
class UtilsModule {

    @Provides
    @JvmName("provideCallsManager\$app_wambaGooglePlayRelease")
    internal fun provideCallsManager(): MambaNetworkManager {
        return MambaNetworkManager.getInstance()
    }
}
