/*
 * Requests the photoline form from MambaNetworkManager and hands the form builder it contains to a
 * FormBuilderCallback. getForm creates the handler, logs, and passes the UI callback together with
 * the request to bindAndExecute. The handler later gets that callback back through unbindCallback.
 * Errors are resolved with a finish handler that PostErrorHandlerFactory builds for the mediator,
 * and only errors that cannot be resolved reach the callback.
 */
package ru.lorrevio.client.v2.controlles.photoline;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IFormBuilder;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class RideOnPhotolineController extends BaseController {
    /**
     * TAG labels every LogHelper message this class writes.
     */
    public static final String TAG = "RideOnPhotolineController";

    /* Form callback */
    public final ApiResponseCallback<IFormBuilder> createFormCallback(ViewMediator viewMediator) {
        return new ControllerApiResponse<IFormBuilder>(viewMediator, PostErrorHandlerFactory.createFinishHandler(viewMediator)) {

            @Override
            public void onApiResponse(final IFormBuilder iFormBuilder) {
                final Callbacks.FormBuilderCallback callback = (Callbacks.FormBuilderCallback) unbindFormResponse(RideOnPhotolineController.this, this, Callbacks.FormBuilderCallback.class);
                if (callback != null) {
                    // getFormBuilder() is read twice. When it is null, the miss is logged under
                    // TAG and reported as onError(null), the same signal used for an empty body
                    // elsewhere.
                    if (iFormBuilder.getFormBuilder() != null) {
                        callback.onFormAvailable(iFormBuilder.getFormBuilder());
                    } else {
                        LogHelper.e(TAG, "RideOnPhotoline form");
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo error) {

                // A resolvable error returns before the callback is unbound, so the
                // FormBuilderCallback is neither called nor taken here.
                if (error.isResolvable()) {
                    return;
                }
                final Callbacks.FormBuilderCallback callback = (Callbacks.FormBuilderCallback) unbindFormError(RideOnPhotolineController.this, this, Callbacks.FormBuilderCallback.class);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    public void getForm(ViewMediator viewMediator, final Callbacks.FormBuilderCallback formCallback) {
        ApiResponseCallback<IFormBuilder> apiCallback = createFormCallback(viewMediator);
        LogHelper.d(TAG, "Getting form...");
        bindAndExecute(viewMediator, formCallback, MambaNetworkManager.getInstance().getPhotolineForm(apiCallback));
    }

    /* Unbind helpers */

    public static Callbacks.Callback unbindFormError(RideOnPhotolineController controller, ApiResponseCallback<?> callback, Class clazz) {
        // Both helpers only forward to controller.unbindCallback; their callers cast the result to
        // FormBuilderCallback and must handle null.
        return controller.unbindCallback(callback, clazz);
    }

    public static Callbacks.Callback unbindFormResponse(RideOnPhotolineController controller, ApiResponseCallback<?> callback, Class clazz) {
        return controller.unbindCallback(callback, clazz);
    }

}
