/*
 * Decides which server features are on, keeping the list in SettingsManager. fetchFeatures answers
 * from the stored list when the last fetch time is recent. Otherwise it sends the provider's
 * feature and detail strings to the server and stores any non-null reply. isFeatureSupported reads
 * only the stored list.
 */
package ru.lorrevio.client.v2.controlles.features

import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.util.SettingsManager
import ru.lorrevio.client.v2.controlles.BaseController
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.network.ApiResponseCallback
import ru.lorrevio.client.v2.network.MambaNetworkManager
import ru.lorrevio.client.v2.network.api.data.IFeatureList
import ru.lorrevio.client.v2.network.api.error.ApiError
import ru.lorrevio.client.v2.network.api.feature.ApiFeatureProvider
import ru.lorrevio.client.v2.network.api.feature.Feature

class FeatureController: BaseController() {

    private var featureProvider: ApiFeatureProvider = ApiFeatureProvider()
    var settingsManager: SettingsManager = MambaApplication.getSettings()

    fun fetchFeatures(callback: Callbacks.CheckFeaturesCallback) {
        val current = System.currentTimeMillis()

        // checkInterval is 900000 ms (15 minutes): a fetch 10 minutes ago gives 600000 < 900000,
        // so the stored list is returned without a request.
        if (current - settingsManager.lastFeatureFetchTime < checkInterval) {
            callback.onFeaturesReceived(settingsManager.featureList)
            return
        }

        MambaNetworkManager.getInstance().checkFeatures(featureProvider.getFeaturesString(), featureProvider.getDetailsString(), object: ApiResponseCallback<IFeatureList> {

            override fun onApiResponse(responseData: IFeatureList?) {
                if (responseData == null) {
                    callback.onError(null)
                } else {
                    settingsManager.featureList = responseData
                    callback.onFeaturesReceived(responseData)
                }
            }

            override fun onError(error: ApiError?) {
                // The ApiError is dropped; the caller always gets null.
                callback.onError(null)
            }

        }).execute()
    }

    fun isFeatureSupported(feature: Feature): Boolean {
        // A null features string means no feature is supported. Parsing as Short throws
        // NumberFormatException for a chunk above 7fff or with non-hex characters; "000a0013"
        // yields ids 10 and 19.
        val features = settingsManager.featureList.features ?: return false

        // Each feature id is encoded as four hex digits
        return features.chunked(4).any { it.toShort(16) == feature.id }
    }

    companion object {
        private val checkInterval = 15 * 60 * 1000
    }
}
