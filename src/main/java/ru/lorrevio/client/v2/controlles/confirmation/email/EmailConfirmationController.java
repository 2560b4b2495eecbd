/*
 * Asks the server whether the current user's email is confirmed and turns the answer into one of
 * three calls on a DataConfirmedCallback. isEmailConfirmed builds the response callback, passes it
 * into the network call and binds the caller's callback with bindAndExecute; the response later
 * unbinds that callback through itself before delivering the status. A finish handler from
 * PostErrorHandlerFactory is attached to the response alongside the view mediator.
 */
package ru.lorrevio.client.v2.controlles.confirmation.email;

import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IEmailConfirmation;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * This controller makes call to check is user's email confirmed
 */
public class EmailConfirmationController extends BaseController {


    public void isEmailConfirmed(ViewMediator viewMediator, final Callbacks.DataConfirmedCallback callback) {

        //Create the callback
        ApiResponseCallback<IEmailConfirmation> responseCallback = createConfirmationCallback(viewMediator);
        //Start
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().getEmailConfirmationStatus(responseCallback));
    }

    /**
     * The finish handler made for this view mediator sits in the constructor position where the
     * complaint-state callback takes its resolve-error callback.
     */
    public final ApiResponseCallback<IEmailConfirmation> createConfirmationCallback(ViewMediator viewMediator) {
        ApiResponseCallback<IEmailConfirmation> responseCallback = new ControllerApiResponse<IEmailConfirmation>(viewMediator,
                PostErrorHandlerFactory.createFinishHandler(viewMediator)) {
            @Override
            public void onApiResponse(IEmailConfirmation object) {
                Callbacks.DataConfirmedCallback callback = (Callbacks.DataConfirmedCallback) unbindConfirmationCallback(EmailConfirmationController.this, this, Callbacks.DataConfirmedCallback.class);
                if (callback == null) {
                    return;
                }

                // A null body is reported as an error with no info and returns before the status
                // switch would read it.
                if (object == null) {
                    callback.onError(null);
                    return;
                }

                // CONFIRMED passes the server message, UNCONFIRMED passes the tip, and any other
                // status ends in onError(null); for example an UNCONFIRMED answer calls
                // onNotConfirmed with getTip() and never reads getMessage().
                switch (object.getStatus()) {
                    case CONFIRMED:
                        callback.onConfirmed(object.getMessage());
                        break;
                    case UNCONFIRMED:
                        callback.onNotConfirmed(object.getTip());
                        break;
                    default:
                        callback.onError(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo processErrorInfo) {
                // Resolvable errors stop here; only unresolvable ones unbind the caller's callback
                // and reach its onError with their ProcessErrorInfo.
                if (processErrorInfo.isResolvable()) {
                    return;
                }

                Callbacks.DataConfirmedCallback callback = (Callbacks.DataConfirmedCallback) unbindConfirmationErrorCallback(EmailConfirmationController.this, this, Callbacks.DataConfirmedCallback.class);
                if (callback != null) {
                    callback.onError(processErrorInfo);
                }
            }
        };
        return responseCallback;
    }

    /**
     * Both helpers forward to unbindCallback with the response and the expected callback class;
     * this one serves the success path and the next one the error path.
     */
    public static Callbacks.Callback unbindConfirmationCallback(EmailConfirmationController controller, ApiResponseCallback callback, Class aClass) {
        return controller.unbindCallback(callback, aClass);
    }

    public static Callbacks.Callback unbindConfirmationErrorCallback(EmailConfirmationController controller, ApiResponseCallback callback, Class aClass) {
        return controller.unbindCallback(callback, aClass);
    }
}
