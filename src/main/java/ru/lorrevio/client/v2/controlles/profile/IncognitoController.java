/*
 * Reads the user's incognito status and turns incognito mode off through the shared
 * MambaNetworkManager instance. Each public method builds a ControllerApiResponse handler, hands
 * it to the network call, and passes the mediator, the caller's callback and the resulting request
 * to bindAndExecute. When data or an error arrives, the handler looks the caller's callback up
 * with unbindCallback and forwards the result. Resolvable errors are never forwarded, and status
 * errors of the personal-data-rejected type are only logged.
 */
package ru.lorrevio.client.v2.controlles.profile;

import androidx.annotation.Nullable;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.IPostErrorHandler;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IMyIncognito;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Controller for Incognito mode
 *
 */
public class IncognitoController extends BaseController {

    /**
     * Log tag, taken from the class's simple name.
     */
    private final static String TAG = IncognitoController.class.getSimpleName();

    /**
     * Check the user's incognito status
     *
     * @param mediator ViewMediator
     * @param callback Callback
     */
    public void getIncognitoStatus(ViewMediator mediator, Callbacks.ObjectCallback<IMyIncognito>
            callback){

        // The caller's callback is not given to the handler here; it is supplied to bindAndExecute
        // below, and the handler finds it later through unbindCallback.
        ApiResponseCallback<IMyIncognito> responseCallback = createIncognitoCallback(mediator,
                PostErrorHandlerFactory.<Callbacks.ObjectCallback<IMyIncognito>>createSimpleHandler());

        // The request is built around responseCallback first, so the handler is already attached
        // when bindAndExecute runs it.
        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().getIncognito(responseCallback));
    }

    /**
     * Disable incognito mode
     *
     * @param mediator ViewMediator
     * @param callback Callback
     */
    public void disableIncognito(ViewMediator mediator, Callbacks.ApiCallback callback){

        // No ResolveErrorCallback is passed, so the handler's ControllerApiResponse receives null
        // for it.
        ApiResponseCallback<IApiData> responseCallback
                = createDisableIncognitoCallback(mediator, null, true);

        bindAndExecute(mediator, callback, MambaNetworkManager.getInstance().disableIncognito(responseCallback));
    }

    /* Create callback for incognito status */
    private ApiResponseCallback<IMyIncognito> createIncognitoCallback(ViewMediator mediator,
            IPostErrorHandler errorHandler){

        return new ControllerApiResponse<IMyIncognito>(mediator, null) {
            @Override
            public void onApiResponse(IMyIncognito data) {
                // The class literal is the raw ObjectCallback type, so the result needs an
                // unchecked cast to the IMyIncognito-typed callback.
                Callbacks.ObjectCallback<IMyIncognito> callback =
                        (Callbacks.ObjectCallback<IMyIncognito>) unbindCallback(this,
                                Callbacks.ObjectCallback.class);
                // A null lookup result means there is no callback to notify, and the data is
                // dropped.
                if(callback != null) {
                    callback.onObjectReceived(data);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                // Resolvable errors return before unbindCallback is called, so the caller hears
                // nothing about them from this handler.
                if(errorInfo.isResolvable()) return;

                Callbacks.ObjectCallback<IMyIncognito> callback =
                        (Callbacks.ObjectCallback<IMyIncognito>) unbindCallback(this,
                                Callbacks.ObjectCallback.class);

                if(callback != null) {
                    // The type is logged for every non-resolvable error, including the one that is
                    // filtered out below.
                    int errorType = getErrorType();
                    LogHelper.e(TAG, "Get showcase: error: " + errorType);
                    // error type 2 is not reported to the callback
                    if (errorType != ApiError.PERSONAL_DATA_REJECTED) {
                        callback.onError(errorInfo);
                    }
                }
            }
        };
    }

    /** Create callback for disable incognito mode */
    private ApiResponseCallback<IApiData> createDisableIncognitoCallback(ViewMediator mediator,
            @Nullable ResolveErrorCallback onErrorResolve, final boolean loadData){

        return new ControllerApiResponse<IApiData>(mediator, onErrorResolve) {
            @Override
            public void onApiResponse(IApiData data) {
                Callbacks.ApiCallback callback =  unbindCallback(this, Callbacks.ApiCallback.class);
                if(callback != null) {
                    // A null body still counts as success and reports an empty message instead of
                    // dereferencing null.
                    callback.onSuccess(data != null ? data.getMessage() : "");
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
                if(errorInfo.isResolvable()) return; // We do not try to resolve errors in this controller

                // Only non-resolvable errors reach this lookup, and each one is forwarded
                // unchanged.
                Callbacks.ApiCallback callback =  unbindCallback(this, Callbacks.ApiCallback.class);
                if(callback != null) {
                    callback.onError(errorInfo);
                }
            }
        };
    }

}
