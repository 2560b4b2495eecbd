/*
 * Initialization step that asks the FeatureController to fetch the server's feature flags and only
 * logs the outcome. Neither callback passes the features or the error on, so whatever the
 * controller does with the fetched list is its own concern.
 */
package ru.lorrevio.client.v2.utils.initialization.commands

import android.app.Activity
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.v2.controlles.ControllersProvider
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo
import ru.lorrevio.client.v2.controlles.features.FeatureController
import ru.lorrevio.client.v2.domain.initialization.InitializationCommand
import ru.lorrevio.client.v2.network.api.data.IFeatureList

class LoadServerFeaturesCommand : InitializationCommand {

    companion object {
        val TAG = LoadServerFeaturesCommand::class.simpleName
    }

    /**
     * The activity is unused, so the command can run with null; it returns at once and the fetch
     * finishes asynchronously through the callback.
     */
    override fun execute(activity: Activity?) {
        ControllersProvider.getInstance().getController(FeatureController::class.java)
            .fetchFeatures(object : Callbacks.CheckFeaturesCallback {
                // A failed load is only logged; startup is not stopped or retried here.
                override fun onError(processErrorInfo: ProcessErrorInfo?) {
                    LogHelper.e(TAG, "Feature flags load error")
                }

                // The received list is ignored; only its arrival is logged.
                override fun onFeaturesReceived(features: IFeatureList?) {
                    LogHelper.d(TAG, "Feature flags are loaded")
                }
            })
    }
}
