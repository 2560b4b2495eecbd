/*
 * Sends the support form through the network manager and routes the server's answer to a
 * SendSupportFormCallback. The public entry binds the caller's callback to the request task. The
 * listener built here later retrieves that callback with unbindCallback and reports success, a
 * list of flagged fields, or an error that cannot be resolved.
 */
package ru.lorrevio.client.v2.controlles.aid

import android.graphics.Bitmap
import ru.lorrevio.client.v2.controlles.BaseController
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo
import ru.lorrevio.client.v2.network.ApiResponseCallback
import ru.lorrevio.client.v2.network.MambaNetworkManager
import ru.lorrevio.client.v2.network.api.error.ApiError
import ru.lorrevio.client.v2.network.api.error.data.SupportFormInvalidData
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback
import ru.lorrevio.client.v2.network.api.retrofit.response.RetrofitErrorResponse
import ru.lorrevio.client.v2.view.mediators.ViewMediator

class SupportController : BaseController() {

    fun sendSupportForm(
        mediator: ViewMediator<*>,
        imageBitmap: Bitmap?,
        name: String,
        login: String,
        email: String,
        text: String,
        callback: Callbacks.SendSupportFormCallback
    ) {

        // The form path supplies no ResolveErrorCallback, so the listener is built with null for
        // it.
        val listener = createSendSupportFormListener(mediator, null)
        val task = MambaNetworkManager.getInstance().sendSupportForm(
            imageBitmap, name, login, email, text, listener)

        // Binding ties the callback to this task, so the listener can find it by type when the
        // response arrives.
        bindAndExecute(mediator, callback, task)
    }

    fun createSendSupportFormListener(
        mediator: ViewMediator<*>,
        resolveErrorCallback: ResolveErrorCallback?
    ): ApiResponseCallback<Void> {

        return object : ControllerApiResponse<Void>(mediator, resolveErrorCallback) {

            /**
             * Only errors the base class cannot resolve reach the caller; resolvable ones are left
             * to the base handling.
             */
            override fun onBeforeErrorResolved(processErrorInfo: ProcessErrorInfo?) {
                if (!processErrorInfo!!.isResolvable) {
                    val callback = unbindCallback(this, Callbacks.SendSupportFormCallback::class.java)
                    callback?.onError(processErrorInfo)
                }
            }

            override fun onApiResponse(responseData: Void?) {
                val callback = unbindCallback(this, Callbacks.SendSupportFormCallback::class.java)
                callback?.onSuccess()
            }

            override fun onError(apiError: ApiError?) {
                val callback = unbindCallback(this, Callbacks.SendSupportFormCallback::class.java)

                // Either cast yields null for a response of another shape, which skips the block
                // below and falls through to super.onError.
                val data = (apiError?.response as? RetrofitErrorResponse)?.data as? SupportFormInvalidData
                data?.let {
                    // A field entry equal to "2many" takes precedence: fields ["email", "2many"]
                    // call onToManySupport, not onInvalidInput.
                    if (it.fields.any { field -> field == "2many" }) {
                        callback?.onToManySupport()
                        return
                    } else {
                        callback?.onInvalidInput(data.fields)
                        return
                    }
                }
                super.onError(apiError)
            }
        }
    }

    companion object {
        @JvmStatic
        var TAG: String? = SupportController::class.simpleName
    }
}
