/*
 * Sends three account requests through the shared network manager: checking whether deletion is
 * allowed, asking for account removal and restoring a profile. Each reports its result to a screen
 * callback. Each public method first builds a response handler tied to the view mediator, then
 * passes the caller's callback and the network request to bindAndExecute. The handler later gets
 * that callback back through unbindCallback and turns the response or error into the right
 * listener call. Errors marked resolvable return early, so listeners hear only about unresolvable
 * ones.
 */
package ru.lorrevio.client.v2.controlles.delete;

import androidx.annotation.NonNull;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IDeleteAllowedResponse;
import ru.lorrevio.client.v2.network.api.data.IRestoreProfileResponse;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class DeleteController extends BaseController {
    private static final String logTag = "DeleteController";

    /**
     * The callback gets onObjectEmpty when the response has no willBeAllowedAt value,
     * onObjectReceived when it has one, and onError for unresolvable failures.
     */
    public void checkDeleteAllowed(@NonNull ViewMediator target, @NonNull Callbacks.ObjectCallbackWithEmpty<IDeleteAllowedResponse> callback) {
        ApiResponseCallback<IDeleteAllowedResponse> apiCallback = createDeleteAllowedCallback(target);
        // The handler is created before the request because the network manager takes it as the
        // request's response callback. The caller's callback goes to bindAndExecute and is read
        // back inside the handler.
        bindAndExecute(target, callback, MambaNetworkManager.getInstance().isAllowedDelete(apiCallback));
    }

    /**
     * The callback gets onDeleteSuccess on any successful response; the response body itself is
     * not inspected.
     */
    public void requestAccountRemoval(@NonNull ViewMediator target, @NonNull Callbacks.SettingDeleteCallback callback) {
        ApiResponseCallback<IApiData> apiCallback = createAccountRemovalCallback(target);
        bindAndExecute(target, callback, MambaNetworkManager.getInstance().requestAccountRemoval(apiCallback));
    }

    public void restoreProfile(@NonNull ViewMediator target, @NonNull Callbacks.RestoreCallback callback) {
        ApiResponseCallback<IRestoreProfileResponse> apiCallback = createRestoreCallback(target);
        bindAndExecute(target, callback, MambaNetworkManager.getInstance().restoreProfile(apiCallback));
    }

    /**
     * Every handler here checks for a null listener, so a result that arrives when no callback is
     * bound is dropped without error.
     */
    private ApiResponseCallback<IApiData> createAccountRemovalCallback(ViewMediator target) {
        return new ControllerApiResponse<IApiData>(target) {
            @Override
            public void onApiResponse(IApiData response) {
                Callbacks.SettingDeleteCallback listener = unbindCallback(this, Callbacks.SettingDeleteCallback.class);
                if (listener != null) {
                    listener.onDeleteSuccess();
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo info) {
                // A resolvable error returns before unbindCallback, so the listener is neither
                // removed nor told about it here.
                if (info.isResolvable()) {
                    return;
                }

                Callbacks.SettingDeleteCallback listener = unbindCallback(this, Callbacks.SettingDeleteCallback.class);
                if (listener != null) {
                    // Only ApiError.EMAIL_NOT_FOUND is mapped to onEmailError. Every other
                    // unresolvable error goes to onError with the full info.
                    if (getErrorType() != ApiError.EMAIL_NOT_FOUND) {
                        listener.onError(info);
                    } else {
                        listener.onEmailError();
                    }
                }
            }
        };
    }

    private ApiResponseCallback<IDeleteAllowedResponse> createDeleteAllowedCallback(ViewMediator target) {
        return new ControllerApiResponse<IDeleteAllowedResponse>(target) {
            @Override
            public void onApiResponse(IDeleteAllowedResponse response) {
                logInfo("SettingPostListener onApiResponse");
                // unbindCallback is given the raw ObjectCallbackWithEmpty class, so the result
                // needs an unchecked cast to the generic listener type.
                Callbacks.ObjectCallbackWithEmpty<IDeleteAllowedResponse> listener = (Callbacks.ObjectCallbackWithEmpty<IDeleteAllowedResponse>) unbindCallback(this, Callbacks.ObjectCallbackWithEmpty.class);
                if (listener != null) {
                    // The result depends only on the timestamp. For example, a response whose
                    // willBeAllowedAt is null goes to onObjectEmpty, and one carrying a time goes
                    // to onObjectReceived with the whole response.
                    if (response.willBeAllowedAt() == null) {
                        listener.onObjectEmpty();
                    } else {
                        listener.onObjectReceived(response);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo info) {
                logInfo("SettingPostListener onBeforeErrorResolved");
                if (info.isResolvable()) {
                    return;
                }

                Callbacks.ObjectCallbackWithEmpty<IDeleteAllowedResponse> listener = (Callbacks.ObjectCallbackWithEmpty<IDeleteAllowedResponse>) unbindCallback(this, Callbacks.ObjectCallbackWithEmpty.class);
                if (!info.isResolvable() && listener != null) {
                    listener.onError(info);
                }
            }
        };
    }

    private ApiResponseCallback<IRestoreProfileResponse> createRestoreCallback(ViewMediator target) {
        return new ControllerApiResponse<IRestoreProfileResponse>(target) {
            @Override
            public void onApiResponse(IRestoreProfileResponse response) {
                Callbacks.RestoreCallback listener = unbindCallback(this, Callbacks.RestoreCallback.class);
                if (listener != null) {
                    // A successful call whose response still says isDeleted true is reported
                    // through onRestoreError, which carries no error info. This is separate from
                    // onError, which is used for failed requests.
                    if (!response.isDeleted()) {
                        listener.onRestoreSuccess();
                    } else {
                        listener.onRestoreError();
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo info) {
                if (info.isResolvable()) {
                    return;
                }

                Callbacks.RestoreCallback listener = unbindCallback(this, Callbacks.RestoreCallback.class);
                if (listener != null) {
                    listener.onError(info);
                }
            }
        };
    }

    /**
     * Used only by the delete-allowed handler, under the DeleteController tag.
     */
    private void logInfo(String message) {
        LogHelper.i(logTag, message);
    }

}
