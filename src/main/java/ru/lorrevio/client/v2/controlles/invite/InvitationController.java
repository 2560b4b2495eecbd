/*
 * Requests the invitation message from the network manager and delivers it to a view's
 * ApiCallback. getInvitationMessage builds a ControllerApiResponse tied to the mediator.
 * bindAndExecute then binds the view callback to that response object and runs the call. Both
 * response paths take the view callback back through unbindCallback before reporting.
 */
package ru.lorrevio.client.v2.controlles.invite;

import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.CallbackAdapter;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.holder.IMessageHolder;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class InvitationController extends BaseController {

    private CallbackAdapter<ViewMediator, ApiResponseCallback, Callbacks.ApiCallback> invitationCallbacks = new CallbackAdapter<>();

    public void getInvitationMessage(ViewMediator mediator, Callbacks.ApiCallback callback) {
        ApiResponseCallback<IMessageHolder> responseCallback = new ControllerApiResponse<IMessageHolder>(mediator) {
            @Override
            public void onApiResponse(IMessageHolder messageHolder) {
                Callbacks.ApiCallback callback = InvitationController.this.unbindCallback(this, Callbacks.ApiCallback.class);
                if (callback == null) {
                    return;
                }
                // A null holder counts as a failure, so the view gets onError(null) instead of a
                // message.
                if (messageHolder != null) {
                    callback.onSuccess(messageHolder.getMessage());
                } else {
                    callback.onError(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Resolvable errors return without unbinding, so the view callback stays bound and
                // hears nothing here; only unresolvable errors are passed on with their error
                // info.
                if (errorInfo.isResolvable()) {
                    return;
                }

                Callbacks.ApiCallback callback = InvitationController.this.unbindCallback(this, Callbacks.ApiCallback.class);
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance()
                .getInvitationMessage(responseCallback));
    }
}
