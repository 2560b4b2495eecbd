/*
 * Opens or rates a support ticket and reports success to a TicketCallback. Both public methods
 * bind the caller's callback to a network task and share one listener factory. That listener's
 * success branch unbinds the callback by type and calls onSuccess, while errors are only logged
 * before the base class handles them.
 */
package ru.lorrevio.client.v2.controlles.chat

import javax.inject.Singleton
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.v2.controlles.BaseController
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo
import ru.lorrevio.client.v2.network.ApiResponseCallback
import ru.lorrevio.client.v2.network.MambaNetworkManager
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.RetrofitResponseApi6
import ru.lorrevio.client.v2.view.mediators.ViewMediator

@Singleton
class SupportTicketController: BaseController() {

    fun openTicket(mediator: ViewMediator<*>, callback: Callbacks.TicketCallback) {
        val listener: ApiResponseCallback<RetrofitResponseApi6> = createOpenTicketCallback(mediator)
        val task = MambaNetworkManager.getInstance().openTicket(listener)

        bindAndExecute(mediator, callback, task)
    }

    /**
     * Rating reuses the open-ticket listener, so a successful rating also logs the open-ticket
     * message and fires the same onSuccess.
     */
    fun rateCurrentTicket(mediator: ViewMediator<*>, rating: Int, callback: Callbacks.TicketCallback) {
        val listener: ApiResponseCallback<RetrofitResponseApi6> = createOpenTicketCallback(mediator)
        val task = MambaNetworkManager.getInstance().rateCurrentTicket(rating, listener)

        bindAndExecute(mediator, callback, task)
    }

    fun createOpenTicketCallback(mediator: ViewMediator<*>): ApiResponseCallback<RetrofitResponseApi6> {

        return object : BaseController.ControllerApiResponse<RetrofitResponseApi6>(mediator) {

            /**
             * The caller's callback is not touched here; this override only logs.
             */
            override fun onBeforeErrorResolved(processErrorInfo: ProcessErrorInfo) {
                LogHelper.d(TAG, "Open ticket error.")
            }

            override fun onApiResponse(response: RetrofitResponseApi6?) {
                LogHelper.d(TAG, "Open ticket success.")

                // A null result from unbindCallback skips the notification.
                val callback = unbindCallback(this, Callbacks.TicketCallback::class.java)
                callback?.onSuccess()
            }
        }
    }

    companion object {
        private val TAG = SupportTicketController::class.java.simpleName
    }
}
