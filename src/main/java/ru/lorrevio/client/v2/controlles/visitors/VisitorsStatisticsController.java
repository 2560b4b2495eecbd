/*
 * Loads summary statistics for a user's visitor list through the network manager singleton.
 * getHitListStatistics builds a response callback and hands it, with the caller's callback, to
 * bindAndExecute. The response callback takes the caller's callback back through unbindCallback
 * and delivers either the statistics object or an error.
 */
package ru.lorrevio.client.v2.controlles.visitors;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IHitListStatistics;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class VisitorsStatisticsController extends BaseController {

    /**
     * Log tag used when the statistics response has no body.
     */
    public static final String TAG = "VisitorsStatisticsController";

    public void getHitListStatistics(ViewMediator viewMediator,
                                     String anketaId,
                                     final Callbacks.ObjectCallback<IHitListStatistics> callback) {
        // The simple post-error handler is given as the ResolveErrorCallback for this request.
        ApiResponseCallback<IHitListStatistics> statisticsCallback = createStatisticsCallback(viewMediator, PostErrorHandlerFactory.createSimpleHandler());
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().getHitListStatistics(anketaId, statisticsCallback));
    }

    public final ApiResponseCallback<IHitListStatistics> createStatisticsCallback(ViewMediator viewMediator,
                                                                                  ResolveErrorCallback errorCallback) {
        return new ControllerApiResponse<IHitListStatistics>(viewMediator, errorCallback) {
            @Override
            public void onApiResponse(IHitListStatistics api) {
                // Unchecked cast from the raw ObjectCallback class. It holds only if the caller
                // bound an ObjectCallback<IHitListStatistics>.
                Callbacks.ObjectCallback<IHitListStatistics> callback = (Callbacks.ObjectCallback<IHitListStatistics>) unbindCallback(this, Callbacks.ObjectCallback.class);
                // With no caller callback left, the result is dropped silently.
                if (callback != null) {
                    if (api != null) {
                        callback.onObjectReceived(api);
                    } else {
                        LogHelper.e(TAG, "Get hitlist statistics");
                        // A null body is reported as an error with a null ProcessErrorInfo.
                        callback.onError(null);
                    }
                }
            }
            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo errInfo) {
                // A resolvable error returns early, so only unresolvable errors are passed on to
                // the caller's onError.
                if (errInfo.isResolvable()) {
                    return;
                }
                Callbacks.ObjectCallback<IHitListStatistics> callback = (Callbacks.ObjectCallback<IHitListStatistics>) unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(errInfo);
                }
            }
        };
    }

}
