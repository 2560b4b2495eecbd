/*
 * Issues the photoline network requests and routes each result back to the UI callback the caller
 * supplied. The requests fetch posts, add a photo, fetch options, check switch availability and
 * switch the mode. Each public request method builds a ControllerApiResponse handler, then passes
 * the UI callback and the request returned by MambaNetworkManager to bindAndExecute. When a reply
 * arrives, the handler gets the UI callback back through unbindCallback, either via a static
 * helper or directly, and drops the reply if nothing is returned. A null body is reported as
 * onError(null), and an error reaches the UI callback only once it is not resolvable.
 */
package ru.lorrevio.client.v2.controlles.photoline;

import androidx.annotation.Nullable;

import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IPhotolinePosts;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.AddToPhotolineRequest;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.AddToPhotolineResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineOptionsResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v6.PhotolineSwitchAvailability;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * The class declares no fields, and every request method creates a fresh handler, so two requests
 * in flight never share one handler object.
 */
public class PhotolineController extends BaseController {

    /**
     * The mediator's own error strategy callback is given to the handler as its resolver, so
     * resolving errors for this request follows whatever the mediator supplies.
     */
    public void getPhotoline(ViewMediator viewMediator, final Callbacks.ObjectCallback<IPhotolinePosts> callback) {
        ApiResponseCallback<IPhotolinePosts> apiCallback = createPostsCallback(viewMediator, viewMediator.getErrorStrategyCallback());
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().getPhotoline(apiCallback));
    }

    /**
     * The handler for this request is built with the one-argument ControllerApiResponse
     * constructor, so, unlike the posts and switch requests, no mediator error strategy is
     * attached.
     */
    public void rideOnPhotoline(ViewMediator viewMediator, long userId, int photoId, String effect, int availablePoints, final Callbacks.ObjectCallback<AddToPhotolineResponse> callback) {
        AddToPhotolineRequest request = new AddToPhotolineRequest(userId, photoId, effect);
        ApiResponseCallback<AddToPhotolineResponse> apiCallback = createAddToPhotolineCallback(viewMediator, availablePoints);
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().addToPhotoline(request, apiCallback));
    }

    /**
     * The specialised PhotolineOptionsCallback is used so that a forbidden-publish error can take
     * its own branch instead of the generic onError.
     */
    public void getPhotolineOptions(ViewMediator viewMediator, final Callbacks.PhotolineOptionsCallback callback) {
        ApiResponseCallback<PhotolineOptionsResponse> apiCallback = createPhotolineOptionsCallback(viewMediator);
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().getPhotolineOptions(apiCallback));
    }

    /**
     * The result reaches the caller as a PhotolineSwitchAvailability object through
     * onObjectReceived, or as onError when the body is null or the error cannot be resolved.
     */
    public void getPhotolineSwitchAvailability(final ViewMediator viewMediator, final Callbacks.ObjectCallback<PhotolineSwitchAvailability> callback) {
        ApiResponseCallback<PhotolineSwitchAvailability> apiCallback = createSwitchAvailabilityCallback(viewMediator, viewMediator.getErrorStrategyCallback());
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().getPhotolineSwitchAvailability(apiCallback));
    }

    /**
     * Both switch methods share createApiCallback, so the caller learns only success or failure
     * and never sees any data returned by the server.
     */
    public void switchToRegularPhotoline(ViewMediator viewMediator, final Callbacks.ApiCallback callback) {
        ApiResponseCallback<IApiData> apiCallback = createApiCallback(viewMediator, viewMediator.getErrorStrategyCallback());
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().switchToRegularPhotoline(apiCallback));
    }

    /**
     * This uses the same handler and error strategy as switchToRegularPhotoline; only the
     * MambaNetworkManager call differs.
     */
    public void switchToAutoDetectionPhotoline(ViewMediator viewMediator, final Callbacks.ApiCallback callback) {
        ApiResponseCallback<IApiData> apiCallback = createApiCallback(viewMediator, viewMediator.getErrorStrategyCallback());
        bindAndExecute(viewMediator, callback, MambaNetworkManager.getInstance().switchToAutoDetectionPhotoline(apiCallback));
    }

    /* Posts callback */
    public final ApiResponseCallback<IPhotolinePosts> createPostsCallback(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
        return new ControllerApiResponse<IPhotolinePosts>(viewMediator, errorCallback) {

            @Override
            public void onApiResponse(final IPhotolinePosts response) {
                // The callback is fetched before the body is checked; if unbindCallback returns
                // null, the reply is dropped without any call.
                final Callbacks.ObjectCallback<IPhotolinePosts> callback = (Callbacks.ObjectCallback<IPhotolinePosts>) unbindPostsResponse(PhotolineController.this, this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    if (response != null) {
                        callback.onObjectReceived(response);
                    } else {
                        // An empty body is reported as an error with no ProcessErrorInfo, so
                        // implementations of onError must accept null.
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo error) {

                // Resolvable errors return before unbindCallback is called, so the caller hears
                // nothing here and the callback is not taken from this handler.
                if (error.isResolvable()) {
                    return;
                }
                final Callbacks.ObjectCallback<IPhotolinePosts> callback = (Callbacks.ObjectCallback<IPhotolinePosts>) unbindPostsError(PhotolineController.this, this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    /* AddToPhotoline callback */
    public final ApiResponseCallback<AddToPhotolineResponse> createAddToPhotolineCallback(ViewMediator viewMediator, final int availablePoints) {
        return new ControllerApiResponse<AddToPhotolineResponse>(viewMediator) {

            @Override
            public void onApiResponse(final AddToPhotolineResponse response) {
                // The cast is unchecked because a raw Class is passed; a callback of another
                // generic type would only fail when onObjectReceived uses its argument.
                final Callbacks.ObjectCallback<AddToPhotolineResponse> callback = (Callbacks.ObjectCallback<AddToPhotolineResponse>) unbindPhotolineResponse(PhotolineController.this, this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    if (response != null) {
                        callback.onObjectReceived(response);
                    } else {
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo error) {

                if (error.isResolvable()) {
                    return;
                }
                Callbacks.ObjectCallback<AddToPhotolineResponse> callback = (Callbacks.ObjectCallback<AddToPhotolineResponse>) unbindPhotolineError(PhotolineController.this, this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    /* PhotolineOptions callback */
    public final ApiResponseCallback<PhotolineOptionsResponse> createPhotolineOptionsCallback(ViewMediator viewMediator) {
        // Errors here are resolved by PostErrorHandlerFactory.createSimpleHandler() rather than by
        // the mediator's error strategy.
        return new ControllerApiResponse<PhotolineOptionsResponse>(viewMediator, PostErrorHandlerFactory.createSimpleHandler()) {

            @Override
            public void onApiResponse(final PhotolineOptionsResponse response) {
                final Callbacks.PhotolineOptionsCallback callback = (Callbacks.PhotolineOptionsCallback) unbindOptionsResponse(PhotolineController.this, this, Callbacks.PhotolineOptionsCallback.class);
                if (callback != null) {
                    if (response != null) {
                        callback.onObjectReceived(response);
                    } else {
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo error) {

                if (error.isResolvable()) {
                    return;
                }
                Callbacks.PhotolineOptionsCallback callback = (Callbacks.PhotolineOptionsCallback) unbindOptionsError(PhotolineController.this, this, Callbacks.PhotolineOptionsCallback.class);
                if (callback != null) {
                    // getErrorType() comes from the handler base class.
                    // PHOTOLINE_PUBLISH_FORBIDDEN goes to onPublishForbidden, which carries no
                    // error info, and every other type, unknown ones included, goes to onError
                    // with the full ProcessErrorInfo.
                    switch (getErrorType()) {
                        case ApiError.PHOTOLINE_PUBLISH_FORBIDDEN:
                            callback.onPublishForbidden();
                            break;
                        default:
                            callback.onError(error);
                    }
                }
            }
        };
    }

    public final ApiResponseCallback<PhotolineSwitchAvailability> createSwitchAvailabilityCallback(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
        return new ControllerApiResponse<PhotolineSwitchAvailability>(viewMediator, errorCallback) {

            @Override
            public void onApiResponse(PhotolineSwitchAvailability switchAvailability) {
                // This follows the posts pattern: the callback is fetched first, a missing
                // callback drops the reply, and a null availability object becomes onError(null).
                Callbacks.ObjectCallback<PhotolineSwitchAvailability> callback = (Callbacks.ObjectCallback<PhotolineSwitchAvailability>) unbindSwitchResponse(PhotolineController.this, this,
                        Callbacks.ObjectCallback.class);
                if (callback != null) {
                    if (switchAvailability != null) {
                        callback.onObjectReceived(switchAvailability);
                    } else {
                        callback.onError(null);
                    }
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo error) {
                // As elsewhere, a resolvable error leaves the callback in place and produces no
                // call.
                if (error.isResolvable()) {
                    return;
                }
                Callbacks.ObjectCallback<PhotolineSwitchAvailability> callback = (Callbacks.ObjectCallback<PhotolineSwitchAvailability>) unbindSwitchError(PhotolineController.this, this,
                        Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    public final ApiResponseCallback<IApiData> createApiCallback(ViewMediator viewMediator, ResolveErrorCallback errorCallback) {
        return new ControllerApiResponse<IApiData>(viewMediator, errorCallback) {

            @Override
            public void onApiResponse(IApiData iApiData) {
                // The IApiData body is ignored, so any successful reply, even a null one, yields
                // the same fixed message to onSuccess.
                Callbacks.ApiCallback callback = (Callbacks.ApiCallback) unbindApiSuccess(PhotolineController.this, this, Callbacks.ApiCallback.class);
                if (null != callback) {
                    callback.onSuccess("Photoline successfully changed");
                }
            }

            // Unresolvable errors unbind the ApiCallback and are passed to it.
            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo error) {
                if (error.isResolvable()) {
                    return;
                }
                // This calls unbindCallback directly instead of through a static helper; the
                // effect matches unbindApiSuccess, which only forwards to it.
                Callbacks.ApiCallback callback = PhotolineController.this.unbindCallback(this, Callbacks.ApiCallback.class);
                if (null != callback) {
                    callback.onError(error);
                }
            }
        };
    }

    /* Unbind helpers */

    public static Callbacks.Callback unbindPostsResponse(PhotolineController controller, ApiResponseCallback<?> callback, Class clazz) {
        // Each of the nine static helpers forwards its arguments unchanged to
        // controller.unbindCallback and differs only by name. clazz is the raw Class of the
        // expected callback type, and the calling handler casts the result.
        return controller.unbindCallback(callback, clazz);
    }

    public static Callbacks.Callback unbindPostsError(PhotolineController controller, ApiResponseCallback<?> callback, Class clazz) {
        return controller.unbindCallback(callback, clazz);
    }

    public static Callbacks.Callback unbindPhotolineResponse(PhotolineController controller, ApiResponseCallback<?> callback, Class clazz) {
        return controller.unbindCallback(callback, clazz);
    }

    public static Callbacks.Callback unbindPhotolineError(PhotolineController controller, ApiResponseCallback<?> callback, Class clazz) {
        return controller.unbindCallback(callback, clazz);
    }

    public static Callbacks.Callback unbindOptionsResponse(PhotolineController controller, ApiResponseCallback<?> callback, Class clazz) {
        return controller.unbindCallback(callback, clazz);
    }

    public static Callbacks.Callback unbindOptionsError(PhotolineController controller, ApiResponseCallback<?> callback, Class clazz) {
        return controller.unbindCallback(callback, clazz);
    }

    public static Callbacks.Callback unbindSwitchResponse(PhotolineController controller, ApiResponseCallback<?> callback, Class clazz) {
        return controller.unbindCallback(callback, clazz);
    }

    public static Callbacks.Callback unbindSwitchError(PhotolineController controller, ApiResponseCallback<?> callback, Class clazz) {
        return controller.unbindCallback(callback, clazz);
    }

    /**
     * Within this class, only the success path of createApiCallback uses this helper; its error
     * path calls unbindCallback itself.
     */
    public static Callbacks.Callback unbindApiSuccess(PhotolineController controller, ApiResponseCallback<?> callback, Class clazz) {
        return controller.unbindCallback(callback, clazz);
    }
}
