/*
 * Loads one page of a user's gifts through the network manager and hands the result, or an error
 * that cannot be resolved, to the caller's ObjectCallback. getGifts builds a handler with
 * createGiftsCallback, passes it into the network call, and gives the request and callback to
 * bindAndExecute. The handler later reads that callback back with unbindCallback.
 */
package ru.lorrevio.client.v2.controlles.support.gift;

import androidx.annotation.Nullable;

import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IGifts;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class GiftController extends BaseController {

    public void getGifts(ViewMediator viewMediator, final int userId, int page, int pageSize,
                         Callbacks.ObjectCallback<IGifts> callback) {

        // Built first because the network call needs it as an argument; null is passed as the
        // override.
        ApiResponseCallback<IGifts> apiResponseCallback = createGiftsCallback(viewMediator, null);

        bindAndExecute(viewMediator, callback,
                MambaNetworkManager.getInstance().getGifts(userId, page, pageSize, apiResponseCallback));
    }

    // -------------------------------------------------------------------------------------------

    public final ApiResponseCallback<IGifts> createGiftsCallback(final ViewMediator viewMediator,
                                                            final @Nullable ResolveErrorCallback override) {

        return new ControllerApiResponse<IGifts>(viewMediator, override) {

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // Errors that report themselves resolvable are not forwarded; the caller hears
                // only of the rest.
                if (!error.isResolvable()) {
                    Callbacks.ObjectCallback callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            }

            @Override
            public void onApiResponse(final IGifts response) {
                // When unbindCallback returns no callback, the response is dropped without further
                // action.
                Callbacks.ObjectCallback callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onObjectReceived(response);
                }
            }
        };
    }
}
