/*
 * Starts and finishes a migration through calls to the network manager and tells the caller's
 * MigrationCallback when either call succeeds. Each public method builds its own handler, passes
 * it into the network call and hands the request and callback to bindAndExecute. On a reply the
 * handler fetches the callback with unbindCallback and calls onMigrationCallSuccess. On an error
 * it only writes a verbose log line, so the caller's callback is not invoked by this code. The
 * start and finish handlers behave the same apart from their log text.
 */
package ru.lorrevio.client.v2.controlles.support.migration;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class MigrationController extends BaseController {
    /**
     * Log tag shared by both error messages below.
     */
    private static final String TAG = "MigrationController";

    public void startMigration(ViewMediator viewMediator, Callbacks.MigrationCallback callback) {

        ApiResponseCallback<IApiData> apiResponseCallback = createStartMigrationCallback(viewMediator, null);

        // No order between start and finish is enforced here; each call is sent on its own.
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().startMigration(apiResponseCallback));
    }

    public void finishMigration(ViewMediator viewMediator, Callbacks.MigrationCallback callback) {

        ApiResponseCallback<IApiData> apiResponseCallback = createFinishMigrationCallback(viewMediator, null);

        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().finishMigration(apiResponseCallback));
    }


    // -------------------------------------------------------------------------------------------

    public final ApiResponseCallback<IApiData> createStartMigrationCallback(final ViewMediator viewMediator,
                                                                 final ResolveErrorCallback override) {

        return new ControllerApiResponse<IApiData>(viewMediator, override) {

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // Logged whether or not the error is resolvable; nothing is passed to the caller.
                LogHelper.v(TAG,"Migration start error");
            }

            @Override
            public void onApiResponse(final IApiData response) {
                Callbacks.MigrationCallback callback = unbindCallback(this, Callbacks.MigrationCallback.class);
                if (callback != null) {
                    // The reply's content is not read; only its arrival counts as success.
                    callback.onMigrationCallSuccess();
                }
            }
        };
    }

    public final ApiResponseCallback<IApiData> createFinishMigrationCallback(final ViewMediator viewMediator,
                                                                 final ResolveErrorCallback override) {

        return new ControllerApiResponse<IApiData>(viewMediator, override) {

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // As with start, the error is only logged at verbose level.
                LogHelper.v(TAG,"Migration finish error");
            }

            @Override
            public void onApiResponse(final IApiData response) {
                // Same lookup as the start handler; a missing callback means the success is not
                // reported.
                Callbacks.MigrationCallback callback = unbindCallback(this, Callbacks.MigrationCallback.class);
                if (callback != null) {
                    callback.onMigrationCallSuccess();
                }
            }
        };
    }
}
