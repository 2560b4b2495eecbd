/*
 * Loads the password recovery form and posts an email to restore a password, reporting the outcome
 * to view callbacks. Each public method builds a ControllerApiResponse for the mediator and passes
 * it, with the view callback, to bindAndExecute; the response object later takes that callback
 * back with unbindCallback. Loading uses a finish error handler and keeps the tracker-update error
 * away from the view. Posting uses a simple handler, treats a returned form as invalid input and a
 * missing form as success, and records the API error code through onApiErrorCode.
 */
package ru.lorrevio.client.v2.controlles.login;

import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IFormBuilder;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.view.login.RestorePasswordFragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class RestorePasswordController extends BaseController {

    public void getForm(ViewMediator mediator, Callbacks.FormBuilderCallback callback) {
        // A new response object is built for each call, so each request has its own binding to the
        // view callback.
        ApiResponseCallback<IFormBuilder> responseCallback = this.createRecoveryPasswordCallback(mediator);
        this.bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getRecoveryPasswordForm(responseCallback));
    }

    public void postForm(ViewMediator mediator, String email, Callbacks.FormPostCallback callback) {
        // No code yet for this post; onError records the one the API answers with.
        this.onApiErrorCode(-1);
        ApiResponseCallback<IFormBuilder> responseCallback = this.createRestorePasswordCallback(mediator);
        this.bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().restorePassword(email, responseCallback));
    }

    private ApiResponseCallback<IFormBuilder> createRecoveryPasswordCallback(ViewMediator mediator) {
        return new RestorePasswordController.ControllerApiResponse<IFormBuilder>(mediator, PostErrorHandlerFactory.createFinishHandler(mediator)) {
            public void onApiResponse(IFormBuilder form) {
                Callbacks.FormBuilderCallback callback = RestorePasswordController.this.unbindCallback(this, Callbacks.FormBuilderCallback.class);
                if(callback != null) {
                    // A response without a form builder is reported as onError(null) instead of as
                    // an empty form.
                    if(form.getFormBuilder() != null) {
                        callback.onFormAvailable(form.getFormBuilder());
                    } else {
                        callback.onError(null);
                    }
                }

            }

            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                Callbacks.FormBuilderCallback callback = RestorePasswordController.this.unbindCallback(this, Callbacks.FormBuilderCallback.class);
                // The callback is unbound in every case, but a TRACKER_UPDATE_REQUIRED error is
                // not passed on, so the view hears nothing for that error type.
                if(callback != null && this.getErrorType() != ApiError.TRACKER_UPDATE_REQUIRED) {
                    callback.onError(errorInfo);
                }

            }
        };
    }

    private ApiResponseCallback<IFormBuilder> createRestorePasswordCallback(ViewMediator mediator) {
        return new RestorePasswordController.ControllerApiResponse<IFormBuilder>(mediator, PostErrorHandlerFactory.createSimpleHandler()) {
            public void onApiResponse(IFormBuilder form) {
                Callbacks.FormPostCallback callback = RestorePasswordController.this.unbindCallback(this, Callbacks.FormPostCallback.class);
                if(callback != null) {
                    // A form coming back from the post means the server rejected the input, so the
                    // view gets the form to show again; with no form the post succeeded and the
                    // server's message goes to onSuccess.
                    if(form.getFormBuilder() != null) {
                        callback.onFormInvalid(form.getFormBuilder());
                    } else {
                        callback.onSuccess(form.getMessage());
                    }
                }

            }

            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                Callbacks.FormPostCallback callback = RestorePasswordController.this.unbindCallback(this, Callbacks.FormPostCallback.class);
                if(callback != null) {
                    callback.onError(errorInfo);
                }

            }

            // Hands the API message and code to the view before the default error handling. The
            // cast requires postForm to be called with a RestorePasswordFragmentMediator; any other
            // mediator throws ClassCastException here.
            public void onError(ApiError apiError) {
                ((RestorePasswordFragmentMediator)mediator).setErrorMessage(apiError.getMessage());
                // The code is stored before super.onError runs and replaces the -1 set in
                // postForm.
                RestorePasswordController.this.onApiErrorCode(apiError.getErrorCode());
                super.onError(apiError);
            }
        };
    }
}
