/*
 * Fetches a user's list of profile visitors (hit list) in pages and marks a visitor entry as
 * viewed, through the network manager singleton. Each public request method builds a response
 * callback, then passes the caller's callback and the network call to bindAndExecute. The response
 * callbacks fetch the caller's callback back with unbindCallback and forward the outcome to it. A
 * null body or an unresolvable error ends in onError, and resolvable errors are not forwarded.
 */
package ru.lorrevio.client.v2.controlles.visitors;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IHitList;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.HitListViewRequest;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class VisitorsController extends BaseController {

    /**
     * Log tag used when a hit list response arrives without a body.
     */
    public static final String TAG = "VisitorsController";

    /**
     * offset and limit go to the network layer unchanged, so paging is the caller's job, e.g.
     * offset 20 with limit 20 asks for the second page of twenty.
     */
    public void getHitList(ViewMediator viewMediator,
                           String anketaId,
                           int offset,
                           int limit,
                           final Callbacks.ObjectCallback<IHitList> callback) {
        // The simple post-error handler is the ResolveErrorCallback used for this request's
        // errors.
        final ApiResponseCallback<IHitList> hitListCallback = createHitListCallback(viewMediator, PostErrorHandlerFactory.createSimpleHandler());
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().getHitList(anketaId, offset, limit, hitListCallback));
    }

    public void markViewed(ViewMediator viewMediator,
                           Long anketaId,
                           final Callbacks.ApiCallback callback) {
        // This callback gets no error handler, unlike the hit list one, because the one-argument
        // ControllerApiResponse constructor is used.
        final ApiResponseCallback<IApiData> callbackInternal = createMarkViewedCallback(viewMediator);
        // The request carries just the one anketaId to mark.
        HitListViewRequest hitListViewRequest = new HitListViewRequest(anketaId);

        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().markHitAsViewed(hitListViewRequest, callbackInternal));
    }

    public final ApiResponseCallback<IHitList> createHitListCallback(ViewMediator viewMediator,
                                                                     ResolveErrorCallback errorCallback) {
        return new ControllerApiResponse<IHitList>(viewMediator, errorCallback) {
            @Override
            public void onApiResponse(IHitList api) {
                // The cast is unchecked because ObjectCallback.class is a raw class literal. The
                // caller must bind an ObjectCallback<IHitList> for it to hold.
                Callbacks.ObjectCallback<IHitList> callback = (Callbacks.ObjectCallback<IHitList>) unbindCallback(this, Callbacks.ObjectCallback.class);
                // A null here means no caller callback is available any more, and the response is
                // dropped without notice.
                if (callback != null) {
                    if (api != null) {
                        callback.onObjectReceived(api);
                    } else {
                        LogHelper.e(TAG, "Get hitlist");
                        // A missing body counts as a failure, but with no ProcessErrorInfo, so
                        // callers must accept a null argument in onError.
                        callback.onError(null);
                    }
                }
            }
            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errInfo) {
                // Resolvable errors return before unbindCallback, so the caller hears nothing from
                // this method. Only unresolvable errors reach onError.
                if (errInfo.isResolvable()) {
                    return;
                }
                Callbacks.ObjectCallback<IHitList> callback = (Callbacks.ObjectCallback<IHitList>) unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(errInfo);
                }
            }
        };
    }

    public final ApiResponseCallback<IApiData> createMarkViewedCallback(ViewMediator viewMediator) {
        return new ControllerApiResponse<IApiData>(viewMediator) {
            @Override
            public void onApiResponse(IApiData api) {
                // No cast is needed, as ApiCallback is not generic.
                Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
                if (callback != null) {
                    // The response body is not passed on; success is signalled with null whatever
                    // the server returned.
                    callback.onSuccess(null);
                }
            }
            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errInfo) {
                if (errInfo.isResolvable()) {
                    return;
                }
                Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
                if (callback != null) {
                    callback.onError(errInfo);
                }
            }
        };
    }

}
