/*
 * Issues photo-rating, vote, gift and rating-preference requests through MambaNetworkManager and
 * routes each reply back to the caller's callback. Every public request method builds a
 * ControllerApiResponse subclass first, then hands the owner, the caller's callback and the call
 * built with that response object to bindAndExecute from BaseController. Each response object
 * later fetches the caller's callback with unbindCallback(this, type) and calls its matching
 * success or error method. On errors, the caller is reached only from onBeforeErrorResolved with
 * an unresolvable error; resolvable ones return early. The rating and vote handlers also translate
 * rating limit error codes into dedicated callback methods.
 */
package ru.lorrevio.client.v2.controlles.top100;

import androidx.annotation.Nullable;

import ru.lorrevio.client.model.api.IRating;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.PostErrorHandlerFactory;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IApiData;
import ru.lorrevio.client.v2.network.api.data.IGiftProducts;
import ru.lorrevio.client.v2.network.api.data.IRatingPreferences;
import ru.lorrevio.client.v2.network.api.data.IRatingVote;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class RatingController extends BaseController {

    public static final String TAG = "RatingController";

    public void getRatingPhotos(
            final String sex,
            final int ageFrom,
            final int ageTo,
            final String region,
            final int pageNumber,
            final long otherSexId,
            ViewMediator owner,
            final Callbacks.RatingCallback callback) {
        // create, bind to binder, put to queue
        ApiResponseCallback<IRating> requestCallback = createRatingPhotosCallback(owner, null);
        // otherSexId chooses the endpoint: a positive id such as 42 goes to getRatingPhotos with
        // that id, while 0 or a negative value goes to getRatingPhotosInitial, which takes no id.
        bindAndExecute(owner, callback, otherSexId > 0
                ? MambaNetworkManager.getInstance().getRatingPhotos(sex, ageFrom, ageTo, region, pageNumber, otherSexId, requestCallback)
                : MambaNetworkManager.getInstance().getRatingPhotosInitial(sex, ageFrom, ageTo, region, pageNumber, requestCallback));
    }

    /**
     * Variant of getRatingPhotos with a numeric search criterion and sex plus coordinates; it uses
     * the same callback factory, so replies are handled the same way.
     */
    public void getRatingPhotosWithLocation(
            final int searchCriteria,
            final int sex,
            final String regionId,
            final int pageNumber,
            final long otherSexId,
            final double longitude,
            final double latitude,
            ViewMediator owner,
            final Callbacks.RatingCallback callback
    ) {
        ApiResponseCallback<IRating> requestCallback = createRatingPhotosCallback(owner, null);
        // The same otherSexId test applies: only a value above zero is sent, otherwise the initial
        // variant is called with longitude and latitude.
        bindAndExecute(owner, callback, otherSexId > 0
                ? MambaNetworkManager.getInstance().getRatingPhotos(
                        searchCriteria,
                        sex,
                        regionId,
                        pageNumber,
                        otherSexId,
                        longitude,
                        latitude,
                        requestCallback)
                : MambaNetworkManager.getInstance().getRatingPhotosInitial(
                        searchCriteria,
                        sex,
                        regionId,
                        pageNumber,
                        longitude,
                        latitude,
                        requestCallback));
    }

    public void postRatingVoteLike(long photoId, ViewMediator owner, final Callbacks.RateLikeRatingCallback callback) {
        // create, bind to binder, put to queue
        ApiResponseCallback<IRatingVote> requestCallback = createRatingVoteCallback(owner);

        // Like and dislike use separate network methods and both pass the constant 1 next to the
        // photo id; replies go through the same vote callback.
        bindAndExecute(owner, callback, MambaNetworkManager.getInstance().ratingVoteLike(photoId, 1, requestCallback));
    }

    public void postRatingVoteDislike(long photoId, ViewMediator owner, final Callbacks.RateLikeRatingCallback callback) {
        // create, bind to binder, put to queue
        ApiResponseCallback<IRatingVote> requestCallback = createRatingVoteCallback(owner);

        bindAndExecute(owner, callback, MambaNetworkManager.getInstance().ratingVoteDislike(photoId, 1, requestCallback));
    }

    public void getGifts(int userId, ViewMediator owner, final Callbacks.ObjectCallback<IGiftProducts> callback) {
        ApiResponseCallback<IGiftProducts> requestCallback = createGiftsCallback(owner);
        // The product category is fixed to "gift" here; the reply reaches the caller as an
        // ObjectCallback.
        bindAndExecute(owner, callback, MambaNetworkManager.getInstance().getGiftProducts(userId, "gift" ,  requestCallback));
    }

    public void getRatingPrefs(ViewMediator owner, final Callbacks.ObjectCallback<IRatingPreferences> callback) {
        ApiResponseCallback<IRatingPreferences> requestCallback = createRatingPrefsCallback(owner, null);
        bindAndExecute(owner, callback, MambaNetworkManager.getInstance().getRatingPref(requestCallback));
    }

    public void putRatingPrefs(
            final String sex,
            final int ageFrom,
            final int ageTo,
            final String geo,
            final boolean active,
            ViewMediator owner,
            final Callbacks.ApiCallbackWithEmpty callback) {
        // create, bind to binder, put to queue
        ApiResponseCallback<IApiData> requestCallback = createPutRatingPrefsCallback(owner, null);
        // The two age bounds, sex, geo value and active flag go to putRatingPref; the caller only
        // learns success through onEmptyData.
        bindAndExecute(owner, callback, MambaNetworkManager.getInstance().putRatingPref(sex, ageFrom, ageTo, geo, active, requestCallback));
    }

    public final ApiResponseCallback<IGiftProducts> createGiftsCallback(ViewMediator viewMediator) {
        return new ControllerApiResponse<IGiftProducts>(viewMediator) {
            @Override
            public void onApiResponse(IGiftProducts data) {
                // The cast is needed because unbindCallback is given the raw ObjectCallback class,
                // so the generic type is restored by hand; a null result means no caller is bound
                // and the data is dropped.
                Callbacks.ObjectCallback<IGiftProducts> callback = (Callbacks.ObjectCallback<IGiftProducts>) unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onObjectReceived(data);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo processErrorInfo) {
                // A resolvable error returns before unbindCallback, so the caller hears nothing
                // from this call.
                if (processErrorInfo.isResolvable())
                    return;

                Callbacks.ObjectCallback<IGiftProducts> callback = (Callbacks.ObjectCallback<IGiftProducts>) unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(processErrorInfo);
                }
            }
        };
    }

    /**
     * errorCallback is passed on to the ControllerApiResponse constructor; getRatingPrefs supplies
     * null for it.
     */
    public final ApiResponseCallback<IRatingPreferences> createRatingPrefsCallback(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
        return new ControllerApiResponse<IRatingPreferences>(viewMediator, errorCallback) {
            @Override
            public void onApiResponse(IRatingPreferences data) {
                Callbacks.ObjectCallback<IRatingPreferences> callback = (Callbacks.ObjectCallback<IRatingPreferences>) unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onObjectReceived(data);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo processErrorInfo) {
                // As in the other callbacks of this class, only unresolvable errors are delivered;
                // a resolvable one keeps the callback bound for the repeated request.
                if (processErrorInfo.isResolvable())
                    return;

                Callbacks.ObjectCallback<IRatingPreferences> callback = (Callbacks.ObjectCallback<IRatingPreferences>) unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    callback.onError(processErrorInfo);
                }
            }
        };
    }

    public final ApiResponseCallback<IApiData> createPutRatingPrefsCallback(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
        return new ControllerApiResponse<IApiData>(viewMediator, errorCallback) {
            @Override
            public void onApiResponse(IApiData data) {
                // No cast is needed here, unlike the ObjectCallback handlers, because this class
                // literal is not generic.
                Callbacks.ApiCallbackWithEmpty callback = unbindCallback(this, Callbacks.ApiCallbackWithEmpty.class);
                if (null != callback) {
                    // The IApiData argument is not read; the caller only learns that the update
                    // succeeded.
                    callback.onEmptyData();
                }
            }

            @Override
            public void onBeforeErrorResolved(@Nullable ProcessErrorInfo processErrorInfo) {
                // Same early return as the other handlers; an unresolvable error unbinds the
                // callback and passes the error info on.
                if (processErrorInfo.isResolvable())
                    return;

                Callbacks.ApiCallbackWithEmpty callback = unbindCallback(this, Callbacks.ApiCallbackWithEmpty.class);
                if (callback != null) {
                    callback.onError(processErrorInfo);
                }
            }
        };
    }

    public final ApiResponseCallback<IRating> createRatingPhotosCallback(ViewMediator viewMediator, @Nullable ResolveErrorCallback errorCallback) {
        // Builds the response object shared by both photo-rating requests, with the simple handler
        // from PostErrorHandlerFactory as its post-error handler rather than the errorCallback
        // argument.
        return new ControllerApiResponse<IRating>(viewMediator, PostErrorHandlerFactory.createSimpleHandler()) {

            // taken in onError, used in onBeforeErrorResolved
            private Callbacks.RatingCallback ratingCallback;

            @Override
            public void onApiResponse(IRating data) {
                // A null callback means nothing is bound to this response; the loaded rating is
                // then not delivered.
                Callbacks.RatingCallback callback = unbindCallback(this, Callbacks.RatingCallback.class);
                if (callback != null) {
                    callback.onRatingLoaded(data);
                }

            }

            @Override
            public void onError(ApiError error) {
                // Must run before super.onError(error) so the field is already set when error
                // handling reaches onBeforeErrorResolved. Only an unresolvable error unbinds the
                // callback; a resolvable one keeps it bound for the repeated request.
                if (!error.isResolvable()) {
                    ratingCallback = unbindCallback(this, Callbacks.RatingCallback.class);
                }
                // The log line is written only when a caller's callback is held, so errors with no
                // waiting caller produce no log here.
                if (ratingCallback != null) {
                    LogHelper.e(TAG, "Error processing - no data. Probably, network connection has been refused");
                }
                // The base class continues error processing, which leads on to
                // onBeforeErrorResolved using the field set above.
                super.onError(error);
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo processErrorInfo) {
                // Resolvable errors end here; the callback stays bound for the repeated request.
                if (processErrorInfo.isResolvable())
                    return;

                // A null field means no callback was taken in onError, so the error is not
                // reported to anyone.
                if (ratingCallback != null) {
                    // getErrorType supplies the API error code; for example
                    // RATING_LIMIT_REACHED_VIP leads to onLimitReachedVipError, and any code not
                    // listed falls through to onRatingLoadError.
                    int errorCode = getErrorType();
                    LogHelper.e(TAG, "Get photorating: error: " + errorCode);
                    switch (errorCode) {
                        case ApiError.RATING_LIMIT_REACHED:
                            ratingCallback.onLimitReachedError();
                            break;
                        case ApiError.RATING_LIMIT_REACHED_VIP:
                            ratingCallback.onLimitReachedVipError();
                            break;
                        case ApiError.RATING_LIMIT_PHOTOS:
                            ratingCallback.onNoPhotosError();
                            break;
                        default:
                            ratingCallback.onRatingLoadError();
                            break;
                    }
                }
            }
        };
    }


    public final ApiResponseCallback<IRatingVote> createRatingVoteCallback(ViewMediator viewMediator) {
        // Uses the same simple post-error handler as the rating photos callback.
        return new ControllerApiResponse<IRatingVote>(viewMediator, PostErrorHandlerFactory.createSimpleHandler()) {
            @Override
            public void onApiResponse(IRatingVote data) {
                // A null callback means nothing is bound to this response, and the vote result is
                // dropped.
                final Callbacks.RateLikeRatingCallback callback = unbindCallback(this, Callbacks.RateLikeRatingCallback.class);
                if (callback != null) {
                    callback.onVoted(data);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo processErrorInfo) {
                if (processErrorInfo.isResolvable())
                    return;

                // Unlike the rating handler, this one unbinds here instead of in onError, so no
                // field is needed to carry the callback.
                final Callbacks.RateLikeRatingCallback callback = unbindCallback(this, Callbacks.RateLikeRatingCallback.class);
                if (callback != null) {
                    int errorCode = getErrorType();
                    LogHelper.e(TAG, "Get photorating: error: " + errorCode);
                    // The two limit codes get their own methods and RATING_PHOTO_NOT_FOUND is
                    // handled separately; any other code reaches onVoteError.
                    switch (errorCode) {
                        case ApiError.RATING_LIMIT_REACHED:
                            callback.onLimitReachedError();
                            break;
                        case ApiError.RATING_LIMIT_REACHED_VIP:
                            callback.onLimitReachedVipError();
                            break;
                        // For this code the callback has already been unbound, but none of its
                        // methods is called, so the caller gets no notice.
                        case ApiError.RATING_PHOTO_NOT_FOUND:
                            break;
                        default:
                            callback.onVoteError();
                            break;
                    }
                }
            }
        };
    }
}
