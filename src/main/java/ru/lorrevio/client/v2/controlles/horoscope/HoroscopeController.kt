/*
 * Fetches personal horoscope promo data for a view mediator and delivers it to a
 * PersonalPromoCallback. getPersonalPromoData builds a response object, passes it to
 * MambaNetworkManager's personal promo request and binds the caller's callback through
 * bindAndExecute. The response object later takes that callback back with unbindCallback, and
 * unsubscribe detaches a mediator from the single promo adapter.
 */
package ru.lorrevio.client.v2.controlles.horoscope

import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.v2.controlles.BaseController
import ru.lorrevio.client.v2.controlles.callbacks.CallbackAdapter
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo
import ru.lorrevio.client.v2.network.ApiResponseCallback
import ru.lorrevio.client.v2.network.MambaNetworkManager
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.HoroscopePersonalPromoResponse
import ru.lorrevio.client.v2.view.mediators.ViewMediator

class HoroscopeController: BaseController() {
    /**
     * The controller's only adapter, so unsubscribe forwards to it alone.
     */
    private val personalPromoAdapter = CallbackAdapter<ViewMediator<*>, ApiResponseCallback<*>, Callbacks.PersonalPromoCallback>()

    fun getPersonalPromoData(mediator: ViewMediator<*>, callback: Callbacks.PersonalPromoCallback) {
        val callBack = createPromoCallback(mediator, personalPromoAdapter)
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getAstrostarPersonalPromo(callBack))
    }

    /**
     * mediator may be null and is passed on unchanged.
     */
    override fun unsubscribe(mediator: ViewMediator<*>?) {
        personalPromoAdapter.unsubscribe(mediator)
    }

    private fun createPromoCallback(mediator: ViewMediator<*>, personalPromoAdapter: CallbackAdapter<ViewMediator<*>, ApiResponseCallback<*>, Callbacks.PersonalPromoCallback>):
            ApiResponseCallback<HoroscopePersonalPromoResponse> =
        object : ControllerApiResponse<HoroscopePersonalPromoResponse>(mediator) {
            // Errors are only logged, so the PersonalPromoCallback is neither unbound nor called.
            override fun onBeforeErrorResolved(processErrorInfo: ProcessErrorInfo) {
                LogHelper.d(TAG, "getGdbrStatus error.")
            }

            override fun onApiResponse(responseData: HoroscopePersonalPromoResponse?) {
                LogHelper.d(TAG, "Personal horoscope received.")
                val callback = unbindCallback(this, Callbacks.PersonalPromoCallback::class.java)
                // A null response still reaches the callback as onPromoReady(null, null); only a
                // missing callback drops the result.
                callback?.onPromoReady(responseData?.recipient, responseData?.previewText)
            }
        }

    companion object {
        val TAG: String = HoroscopeController::class.java.simpleName
    }
}
