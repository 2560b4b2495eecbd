/*
 * Wraps the GDPR consent requests of MambaNetworkManager for view mediators: reading the consent
 * status, giving consent, rejecting an agreement and withdrawing consent. Each public method
 * builds an anonymous ControllerApiResponse, passes it into the matching network manager call, and
 * hands the mediator, the UI callback and the resulting request to bindAndExecute. When the server
 * answers, the response object takes the UI callback back with unbindCallback and forwards
 * success, an error or a password prompt to it.
 */
package ru.lorrevio.client.v2.controlles.gdpr

import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.v2.controlles.BaseController
import ru.lorrevio.client.v2.controlles.callbacks.CallbackAdapter
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo
import ru.lorrevio.client.v2.network.ApiResponseCallback
import ru.lorrevio.client.v2.network.MambaNetworkManager
import ru.lorrevio.client.v2.network.api.data.IGdprStatusResponse
import ru.lorrevio.client.v2.view.mediators.ViewMediator

class GdprController : BaseController() {

    /**
     * Typed by GdprRejectCallback and passed to the give-consent, reject and withdraw factories,
     * so all three operations report through the same callback interface.
     */
    private val rejectCallbackAdapter = CallbackAdapter<ViewMediator<*>, ApiResponseCallback<*>, Callbacks.GdprRejectCallback>()
    private val statusCallbackAdapter = CallbackAdapter<ViewMediator<*>, ApiResponseCallback<*>, Callbacks.GdprStatusCallback>()

    /**
     * The result is handled in createStatusCallback; on an error nothing reaches callback, because
     * that response object only logs.
     */
    fun getGdbrStatus(mediator: ViewMediator<*>, callback: Callbacks.GdprStatusCallback) {
        val apiCallback = createStatusCallback(mediator, statusCallbackAdapter)
        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().getGdprStaus(apiCallback)
        )
    }

    /**
     * Success and non-resolvable errors go to the GdprRejectCallback; unlike reject and withdraw,
     * no error type here leads to onNeedPassword.
     */
    fun giveConsent(mediator: ViewMediator<*>, agreementLexeme: String, callback: Callbacks.GdprRejectCallback) {
        val apiCallback = createGiveConsentCallback(mediator, rejectCallbackAdapter)
        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().giveConsent(apiCallback, agreementLexeme)
        )
    }

    /**
     * password is nullable here, while withdrawConsent requires it and allows a null
     * agreementLexeme instead. The "RejectAgreement" label only appears in log lines.
     */
    fun rejectAgreement(mediator: ViewMediator<*>, agreementLexeme: String, password: String?, callback: Callbacks.GdprRejectCallback) {
        val apiCallback = createRejectCallback(mediator, rejectCallbackAdapter, "RejectAgreement")
        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().rejectAgreement(apiCallback, agreementLexeme, password)
        )
    }

    fun withdrawConsent(mediator: ViewMediator<*>, agreementLexeme: String?, password: String,
                        callback: Callbacks.GdprRejectCallback) {
        val apiCallback = createRejectCallback(mediator, rejectCallbackAdapter, "WithdrawConsent")
        bindAndExecute(
                mediator,
                callback,
                MambaNetworkManager.getInstance().withdrawConsent(apiCallback, agreementLexeme, password)
        )
    }

    private fun createGiveConsentCallback(mediator: ViewMediator<*>, adapter: CallbackAdapter<ViewMediator<*>, ApiResponseCallback<*>, Callbacks.GdprRejectCallback>): ApiResponseCallback<Void> {
        return object : ControllerApiResponse<Void>(mediator) {
            override fun onBeforeErrorResolved(processErrorInfo: ProcessErrorInfo) {
                LogHelper.d(TAG, "GiveConsent error.")
                // Resolvable errors leave the callback bound, since only this branch removes it.
                if (!processErrorInfo.isResolvable) {
                    unbindCallback(this, Callbacks.GdprRejectCallback::class.java)?.onError(processErrorInfo)
                }
            }

            override fun onApiResponse(responseData: Void?) {
                LogHelper.d(TAG, "GiveConsent success.")
                // unbindCallback may return null, and then the success is dropped without any
                // call.
                val callback = unbindCallback(this, Callbacks.GdprRejectCallback::class.java)
                callback?.onSuccess()
            }

        }
    }

    private fun createRejectCallback(mediator: ViewMediator<*>, adapter: CallbackAdapter<ViewMediator<*>, ApiResponseCallback<*>, Callbacks.GdprRejectCallback>, op: String): ApiResponseCallback<Void> {
        return object : ControllerApiResponse<Void>(mediator) {
            override fun onBeforeErrorResolved(processErrorInfo: ProcessErrorInfo) {
                // Resolvable errors are not handled here and leave the callback bound. Any other
                // error unbinds it: type 81 asks for the password, other types report the error.
                if (!processErrorInfo.isResolvable) {
                    val callback = unbindCallback(this, Callbacks.GdprRejectCallback::class.java)
                    if (callback != null) {
                        val operationName = op
                        // errorType is not taken from processErrorInfo; it is resolved from the
                        // enclosing response object or controller.
                        when (errorType) {
                            // 81: password missing or invalid
                            81 -> {
                                LogHelper.d(TAG, "$operationName password invalid error.")
                                callback.onNeedPassword()
                            }
                            else -> callback.onError(processErrorInfo)
                        }
                    }
                }
            }

            override fun onApiResponse(responseData: Void?) {
                // Logs, for example, "WithdrawConsent success." when op is "WithdrawConsent".
                LogHelper.d(TAG, "$op success.")
                val callback = unbindCallback(this, Callbacks.GdprRejectCallback::class.java)
                callback?.onSuccess()
            }
        }
    }

    private fun createStatusCallback(mediator: ViewMediator<*>, adapter: CallbackAdapter<ViewMediator<*>, ApiResponseCallback<*>, Callbacks.GdprStatusCallback>): ApiResponseCallback<IGdprStatusResponse> =
        object : ControllerApiResponse<IGdprStatusResponse>(mediator) {
            // Errors are only logged: the status callback is neither unbound nor called here.
            override fun onBeforeErrorResolved(processErrorInfo: ProcessErrorInfo) {
                LogHelper.d(TAG, "getGdbrStatus error.")
            }

            override fun onApiResponse(responseData: IGdprStatusResponse?) {
                LogHelper.d(TAG, "GiveConsent success.")
                val callback = unbindCallback(this, Callbacks.GdprStatusCallback::class.java)
                // A missing callback or a null body ends silently with no callback method called;
                // the callback has already been unbound either way.
                if (callback == null || responseData == null) return
                // Zero selects onGdbrUnavailable; any other value, for example 1700000000, is
                // passed unchanged to onGetTimeSuccess.
                if (responseData.consentGivenAt == 0L) {
                    callback.onGdbrUnavailable()
                }
                else {
                    callback.onGetTimeSuccess(responseData.consentGivenAt)
                }
            }
        }

    companion object {
        /**
         * The class's simple name, "GdprController", tags every log line written above.
         */
        private val TAG: String = GdprController::class.java.simpleName
    }
}
