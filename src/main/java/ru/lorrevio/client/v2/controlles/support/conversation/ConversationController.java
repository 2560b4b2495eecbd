/*
 * Sends photo-comment requests (add, delete, list a page) through the shared network manager and
 * turns each reply into a call on the caller's callback. Each public request method first builds a
 * response handler from one of the factory methods below. It then passes that handler into the
 * network manager call and hands the resulting request, with the caller's callback, to
 * bindAndExecute. When the reply arrives, the handler fetches the stored callback with
 * unbindCallback and delivers the result or error to it. The three handlers differ in the callback
 * type they expect and in how errors reach the caller.
 */
package ru.lorrevio.client.v2.controlles.support.conversation;

import androidx.annotation.Nullable;

import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.comment.IComments;
import ru.lorrevio.client.v2.network.api.data.holder.ICommentHolder;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class ConversationController extends BaseController {

    /**
     * Adding a comment reports failure through onDisable with a reason string, because its handler
     * comes from createCommentHolderCallback.
     */
    public void addPhotoComment(ViewMediator viewMediator, final int userId, final long photoId, final String message,
                                Callbacks.ObjectCallbackWithReason<ICommentHolder> callback) {

        // The handler must exist before the request because the network call takes it as an
        // argument; null is passed as the error override.
        ApiResponseCallback<ICommentHolder> apiResponseCallback = createCommentHolderCallback(viewMediator,
                null);

        bindAndExecute(viewMediator, callback,
                MambaNetworkManager.getInstance().addPhotoComment(userId, photoId, message, apiResponseCallback));
    }

    // -------------------------------------------------------------------------------------------

    public void deletePhotoComment(ViewMediator viewMediator, final int userId, final long photoId, final int commentId,
                                Callbacks.ApiCallback callback) {

        // Deletion uses the generic handler, so the caller gets only the reply's message text
        // through onSuccess.
        ApiResponseCallback<IApiData> apiResponseCallback = createApiDataCallback(viewMediator, null);

        bindAndExecute(viewMediator, callback,
                MambaNetworkManager.getInstance().deletePhotoComment(userId, photoId, commentId, apiResponseCallback));
    }

    // -------------------------------------------------------------------------------------------

    public void getPhotoComments(ViewMediator viewMediator, int userId, long photoId, int page, int pageSize,
                                 Callbacks.ObjectCallback<IComments> callback) {

        // page and pageSize go to the network manager unchanged; no range check is done here.
        ApiResponseCallback<IComments> apiResponseCallback = createCommentsCallback(viewMediator, null);

        bindAndExecute(viewMediator, callback,
                MambaNetworkManager.getInstance().getPhotoComments(userId, photoId, page, pageSize, apiResponseCallback));
    }

    // -------------------------------------------------------------------------------------------

    public final ApiResponseCallback<ICommentHolder> createCommentHolderCallback(final ViewMediator viewMediator,
                                                                          final ResolveErrorCallback override) {

        // The override is handed to the base response class; the public methods in this class
        // always pass null.
        return new ControllerApiResponse<ICommentHolder>(viewMediator, override) {
            @Override
            public void onApiResponse(final ICommentHolder response) {
                // unbindCallback returns the callback bound with this handler's request, typed as
                // the requested interface; the null check skips delivery when none comes back.
                Callbacks.ObjectCallbackWithReason<ICommentHolder> callback =
                        unbindCallback(this, Callbacks.ObjectCallbackWithReason.class);
                if (callback != null) {
                    callback.onObjectReceived(response);
                }
            }

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // nothing... all logic in onError()
            }

            @Override
            public void onError(final ApiError apiError) {
                // The caller receives the error's extra message stored under the internal key as
                // the disable reason.
                final String reason = apiError.getExtraMessage("internal");
                Callbacks.ObjectCallbackWithReason callback =
                        unbindCallback(this, Callbacks.ObjectCallbackWithReason.class);
                if (callback != null) {
                    callback.onDisable(reason);
                }
                // The base error handling is still invoked after the caller has been notified.
                super.onError(apiError);
            }
        };
    }

    // -------------------------------------------------------------------------------------------

    public final ApiResponseCallback<IApiData> createApiDataCallback(final ViewMediator viewMediator,
                                                                final @Nullable ResolveErrorCallback override) {

        return new ControllerApiResponse<IApiData>(viewMediator, override) {

            // Resolvable errors are not forwarded here; the caller only hears of errors for which
            // isResolvable is false.
            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                if (!error.isResolvable()) {
                    // controller handles an error if we did not auto resolve it
                    Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            }

            @Override
            public void onApiResponse(final IApiData response) {
                Callbacks.ApiCallback callback = unbindCallback(this, Callbacks.ApiCallback.class);
                if (callback != null) {
                    // The success value passed on is the message text taken from the reply, not
                    // the reply object itself.
                    callback.onSuccess(response.getMessage());
                }
            }
        };
    }

    // -------------------------------------------------------------------------------------------

    public final ApiResponseCallback<IComments> createCommentsCallback(final ViewMediator viewMediator,
                                                                 final @Nullable ResolveErrorCallback override) {

        return new ControllerApiResponse<IComments>(viewMediator, override) {

            @Override
            public void onBeforeErrorResolved(final ProcessErrorInfo error) {
                // Same rule as the delete handler: an error that reports itself resolvable is not
                // forwarded to the caller.
                if (!error.isResolvable()) {
                    Callbacks.ObjectCallback callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                    if (callback != null) {
                        callback.onError(error);
                    }
                }
            }

            @Override
            public void onApiResponse(IComments response) {
                Callbacks.ObjectCallback callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    // The page of comments is handed to the caller as received.
                    callback.onObjectReceived(response);
                }
            }
        };
    }
}
