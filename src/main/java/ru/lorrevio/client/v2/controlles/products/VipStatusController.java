/*
 * Reads the current user's mini profile to learn whether the user is VIP, tells the bound
 * listener, and stores the flag in SettingsManager. isVip builds a VipStatusResponse with a
 * finishing error handler for the mediator and passes it, with the listener and request, to
 * bindAndExecute. When the profile or an error comes back, the response object gets the listener
 * back through unbindCallback. A null profile is reported as an error.
 */
package ru.lorrevio.client.v2.controlles.products;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.holder.IMiniProfileHolder;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Контроллер для получения Vip статуса пользователя у авторизованного пользователя
 */
public class VipStatusController extends BaseController {
    public final ApiResponseCallback<IMiniProfileHolder> createVipStatusListener(ViewMediator mediator) {
        // The error handler comes from createFinishHandler for the same mediator the callback is
        // bound to.
        return new VipStatusResponse(mediator, PostErrorHandlerFactory.createFinishHandler(mediator));
    }

    private class VipStatusResponse extends ControllerApiResponse<IMiniProfileHolder> {
        public VipStatusResponse(ViewMediator mediator, ResolveErrorCallback optErrorHandler) {
            super(mediator, optErrorHandler);
        }

        @Override
        public void onApiResponse(IMiniProfileHolder profile) {
            Callbacks.VipStatusCallback listener = (Callbacks.VipStatusCallback) unbindVipStatusCallback(
                    VipStatusController.this, this, Callbacks.VipStatusCallback.class);
            // A null profile skips the status notification here and falls through to onError(null)
            // further down.
            if (listener != null && profile != null) {
                // The VIP flag from the profile picks the call: true gives onVipStatusEnabled(0),
                // false gives onVipStatusDisabled.
                if (profile.getAnketaMini().isVip()) {
                    listener.onVipStatusEnabled(0);
                } else {
                    listener.onVipStatusDisabled();
                }
            }

            // The flag is stored and committed even when no listener was found. The return keeps a
            // successful response from also reaching the onError call below.
            if (profile != null) {
                MambaApplication.getSettings().setUserIsVIP(profile.getAnketaMini().isVip());
                MambaApplication.getSettings().commitUpdates();
                return;
            }

            if (listener != null) {
                listener.onError(null);
            }
        }

        @Override
        public void onBeforeErrorResolved(ProcessErrorInfo errorInfo) {
            // Resolvable errors leave the listener bound and untold; only unresolvable ones unbind
            // it and call onError.
            if (!errorInfo.isResolvable()) {
                Callbacks.VipStatusCallback listener = (Callbacks.VipStatusCallback) unbindVipStatusCallbackOnError(
                        VipStatusController.this, this, Callbacks.VipStatusCallback.class);
                if (listener != null) {
                    listener.onError(errorInfo);
                }
            }
        }
    }

    public void isVip(ViewMediator mediator, Callbacks.VipStatusCallback listener) {
        ApiResponseCallback<IMiniProfileHolder> callback = createVipStatusListener(mediator);
        bindAndExecute(mediator, listener, MambaNetworkManager.getInstance().getMiniProfile(callback));
    }

    /**
     * Both helpers forward unchanged to unbindCallback, taking the controller explicitly so the
     * inner class can pass VipStatusController.this.
     */
    public static Callbacks.Callback unbindVipStatusCallback(VipStatusController controller,
                                                             ApiResponseCallback callback, Class callbackClass) {
        return controller.unbindCallback(callback, callbackClass);
    }

    public static Callbacks.Callback unbindVipStatusCallbackOnError(VipStatusController controller,
                                                                    ApiResponseCallback callback, Class callbackClass) {
        return controller.unbindCallback(callback, callbackClass);
    }
}
