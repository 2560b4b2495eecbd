/*
 * Requests the start screen from the network manager through a callback, so execute returns before
 * any answer arrives. A network failure is logged together with its error code.
 */
package ru.lorrevio.client.v2.utils.initialization.commands;

import android.app.Activity;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.initialization.InitializationCommand;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IStartScreen;
import ru.lorrevio.client.v2.network.api.error.ApiError;

public final class InferStartScreen implements InitializationCommand {
    private static final String TAG = "InferStartScreen";

    @Override
    public void execute(Activity activity) {
        MambaNetworkManager.getInstance().getStartScreen(new ApiResponseCallback<IStartScreen>() {
            @Override
            public void onApiResponse(IStartScreen startScreen) {

            }

            @Override
            public void onError(ApiError apiError) {
                LogHelper.e(TAG, "Network error infering start screen: " + apiError.getErrorCode());
            }
        });
    }
}
