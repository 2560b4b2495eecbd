/*
 * Runs the featured-photo rating network requests: the showcase, the featured photo list,
 * archiving a photo and buying the photo rating. Each public method builds an ApiResponseCallback,
 * gets an IApiCall from MambaNetworkManager, and passes it to bindAndExecute together with the
 * caller's callback; the response handler later takes that callback back with unbindCallback and
 * reports to it. The showcase is fetched in two steps: first the incognito state is read, and the
 * showcase is requested only when incognito is off. A successful purchase also runs in two steps:
 * a mini-profile request refreshes the stored VIP flag and balance before the caller hears of the
 * purchase. Errors reach the caller from onBeforeErrorResolved only when they are not resolvable.
 */
package ru.lorrevio.client.v2.controlles.products;

import androidx.annotation.Nullable;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.model.api.IProfileMini;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IMyIncognito;
import ru.lorrevio.client.v2.network.api.data.IRatingFeatureRatio;
import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotos;
import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotosPurchase;
import ru.lorrevio.client.v2.network.api.data.IRatingFeaturedPhotosShowcase;
import ru.lorrevio.client.v2.network.api.data.holder.IMiniProfileHolder;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;
import ru.lorrevio.client.v2.network.api.process.IApiCall;
import ru.lorrevio.client.v2.network.api.retrofit.response.RetrofitErrorResponse;
import ru.lorrevio.client.v2.view.feature.FeaturePurchase;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Holds no state of its own apart from the log tag; every request goes through the shared
 * MambaNetworkManager instance and the binding helpers inherited from BaseController.
 */
public class FeaturePhotoController extends BaseController {
    private static final String TAG = "FeaturePhotoController";

    /**
     * The caller's callback is not bound to the first request. The incognito request is bound to
     * incognitoCallback, and the caller's callback is bound to the showcase request only once
     * incognito is known to be off.
     */
    public void getShowcase(final ViewMediator mediator, final Callbacks.ObjectCallbackWithReason<IRatingFeaturedPhotosShowcase> callback) {
        Callbacks.ObjectCallback<IMyIncognito> incognitoCallback = new Callbacks.ObjectCallback<IMyIncognito>() {
            @Override
            public void onObjectReceived(IMyIncognito incognito) {
                // A missing incognito payload is treated as a failure and reaches the caller as
                // onError(null), with no error details.
                if (incognito != null) {
                    if (!incognito.isOn()) {
                        // The showcase request uses the mediator's error strategy. The incognito
                        // request below is built with a null strategy instead.
                        ApiResponseCallback<IRatingFeaturedPhotosShowcase> apiCallback = createShowcaseCallback(mediator, mediator.getErrorStrategyCallback());
                        IApiCall apiCall = MambaNetworkManager.getInstance().getRatingFeaturedPhotosShowcase(apiCallback);
                        bindAndExecute(mediator, callback, apiCall);
                    } else {
                        // When incognito is on, no showcase request is made, and the caller gets
                        // onDisable with a fixed reason string in place of data.
                        callback.onDisable("incognito should be turned off");
                    }
                } else {
                    callback.onError(null);
                }
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo processErrorInfo) {
                // Any failure while reading incognito is reduced to onError(null), so the
                // ProcessErrorInfo passed in here is not given to the caller.
                callback.onError(null);
            }
        };

        ApiResponseCallback<IMyIncognito> apiCallback = new ControllerApiResponse<IMyIncognito>(mediator, null) {
            @Override
            public void onApiResponse(IMyIncognito apiDataObject) {
                // Retrieves the incognitoCallback that bindAndExecute bound to this request. A
                // null result means nothing is called.
                Callbacks.ObjectCallback<IMyIncognito> objectCallback = unbindCallback(this, Callbacks.ObjectCallback.class);
                if (objectCallback != null) {
                    objectCallback.onObjectReceived(apiDataObject);
                }
            }

            @Override
            public void onBeforeErrorResolved(ProcessErrorInfo processErrorInfo) {
                // Errors marked resolvable are not reported here. Only unresolvable ones unbind
                // the callback and may reach it.
                if (!processErrorInfo.isResolvable()) {
                    Callbacks.ObjectCallback<IMyIncognito> objectCallback = unbindCallback(this, Callbacks.ObjectCallback.class);
                    if (objectCallback != null) {
                        int errorType = getErrorType();
                        LogHelper.e(TAG, "Get showcase: error: " + errorType);
                        // Error type 2 is logged but not forwarded, so for that type
                        // incognitoCallback, and through it the caller, gets no call at all.
                        if (errorType != 2)
                            objectCallback.onError(processErrorInfo);
                    }
                }
            }
        };

        IApiCall apiCall = MambaNetworkManager.getInstance().getIncognito(apiCallback);
        // Binding and executing happen together, so the callback is bound to apiCall before the
        // request runs and before the response can try to unbind it.
        bindAndExecute(mediator, incognitoCallback, apiCall);
    }

    /**
     * Single-step request. A null payload and unresolvable errors both reach the caller through
     * onError.
     */
    public void getFeaturedPhotos(final ViewMediator mediator, final Callbacks.ObjectCallback<IRatingFeaturedPhotos> callback) {
        ApiResponseCallback<IRatingFeaturedPhotos> apiCallback = createFeaturedPhotosCallback(mediator, mediator.getErrorStrategyCallback());
        IApiCall apiCall = MambaNetworkManager.getInstance().getRatingFeaturedPhotos(apiCallback);
        bindAndExecute(mediator, callback, apiCall);
    }

    /**
     * entityId is passed straight to the archive request. The response is the updated
     * IRatingFeatureRatio.
     */
    public void archiveFeaturedPhotos(final ViewMediator mediator, long entityId, final Callbacks.ObjectCallback<IRatingFeatureRatio> callback) {
        ApiResponseCallback<IRatingFeatureRatio> apiCallback = createArchiveCallback(mediator, mediator.getErrorStrategyCallback());
        IApiCall apiCall = MambaNetworkManager.getInstance().archiveRatingFeaturedPhoto(entityId, apiCallback);
        bindAndExecute(mediator, callback, apiCall);
    }

    /**
     * The caller's callback fires only after the purchase response and the mini-profile refresh
     * that follows it have both completed.
     */
    public void purchasePhotorating(final ViewMediator mediator, FeaturePurchase data, int productId, final Callbacks.ObjectCallback<IRatingFeaturedPhotosPurchase> callback) {
        ApiResponseCallback<IRatingFeaturedPhotosPurchase> apiCallback = createPurchaseCallback(mediator, mediator.getErrorStrategyCallback(), productId);
        IApiCall apiCall = MambaNetworkManager.getInstance().purchasePhotorating(data, apiCallback);
        bindAndExecute(mediator, callback, apiCall);
    }

    private ApiResponseCallback<IRatingFeaturedPhotosShowcase> createShowcaseCallback(final ViewMediator mediator, @Nullable ResolveErrorCallback strategyCallback) {
        return new ControllerApiResponse<IRatingFeaturedPhotosShowcase>(mediator, strategyCallback) {

            @Override
            public void onApiResponse(IRatingFeaturedPhotosShowcase apiDataObject) {
                Callbacks.ObjectCallbackWithReason<IRatingFeaturedPhotosShowcase> callback = unbindCallback(this, Callbacks.ObjectCallbackWithReason.class);
                if (callback != null) {
                    // A null showcase payload is reported as onError(null) instead of
                    // onObjectReceived.
                    if (apiDataObject != null)
                        callback.onObjectReceived(apiDataObject);
                    else
                        callback.onError(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(@Nullable ProcessErrorInfo processErrorInfo) {
                if(!processErrorInfo.isResolvable()) {
                    Callbacks.ObjectCallbackWithReason<IRatingFeaturedPhotosShowcase> callback = unbindCallback(this, Callbacks.ObjectCallbackWithReason.class);
                    if (callback != null) {
                        int errorType = getErrorType();
                        LogHelper.e(TAG, "Get showcase: error: " + errorType);
                        // Same rule as the incognito step: error type 2 is logged and the caller
                        // is not told.
                        if (errorType != 2)
                            callback.onError(processErrorInfo);
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                // An unresolvable error with a response body becomes onDisable carrying the
                // server's string code. Without a response it is logged and the caller gets
                // onError(null).
                if(!error.isResolvable()) {
                    Callbacks.ObjectCallbackWithReason<IRatingFeaturedPhotosShowcase> callback = unbindCallback(this, Callbacks.ObjectCallbackWithReason.class);
                    if (callback != null) {
                        // Assumes the error response, when present, is a RetrofitErrorResponse.
                        // Its string code is the reason passed to onDisable.
                        RetrofitErrorResponse response = (RetrofitErrorResponse)error.getResponse();
                        if(response != null) {
                            callback.onDisable(response.getStringCode());
                        } else {
                            LogHelper.e(TAG, "Error processing - no data. Probably, network connection has been refused");
                            callback.onError(null);
                        }
                    }
                }
                // The base handling runs after the caller has been told, and it also runs for
                // resolvable errors, which skip the block above.
                super.onError(error);
            }
        };
    }

    private ApiResponseCallback<IRatingFeaturedPhotos> createFeaturedPhotosCallback(final ViewMediator mediator, @Nullable ResolveErrorCallback strategyCallback) {
        return new ControllerApiResponse<IRatingFeaturedPhotos>(mediator, strategyCallback) {

            @Override
            public void onApiResponse(IRatingFeaturedPhotos ratingFeaturedPhotos) {
                Callbacks.ObjectCallback<IRatingFeaturedPhotos> callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                if (callback != null) {
                    if (ratingFeaturedPhotos != null)
                        callback.onObjectReceived(ratingFeaturedPhotos);
                    else
                        callback.onError(null);
                }
            }

            @Override
            public void onBeforeErrorResolved(@Nullable ProcessErrorInfo processErrorInfo) {
                if(!processErrorInfo.isResolvable()) {
                    Callbacks.ObjectCallback<IRatingFeaturedPhotos> callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                    if (callback != null) {
                        // Unlike the showcase handlers, this one forwards every unresolvable error
                        // regardless of its type.
                        callback.onError(processErrorInfo);
                    }
                }
            }
        };
    }

    private ApiResponseCallback<IRatingFeatureRatio> createArchiveCallback(final ViewMediator mediator, @Nullable ResolveErrorCallback strategyCallback) {
        return new ControllerApiResponse<IRatingFeatureRatio>(mediator, strategyCallback) {

            @Override
            public void onApiResponse(IRatingFeatureRatio ratingFeatureRatio) {
                Callbacks.ObjectCallback<IRatingFeatureRatio> callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                // Both the callback and the ratio must be non-null. If the ratio is null, the
                // caller receives no call.
                if (callback != null && ratingFeatureRatio != null) {
                    callback.onObjectReceived(ratingFeatureRatio);
                }
            }

            @Override
            public void onBeforeErrorResolved(@Nullable ProcessErrorInfo processErrorInfo) {
                if(!processErrorInfo.isResolvable()) {
                    Callbacks.ObjectCallback<IRatingFeatureRatio> callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                    if (callback != null)
                        callback.onError(processErrorInfo);
                }
            }
        };
    }

    private ApiResponseCallback<IRatingFeaturedPhotosPurchase> createPurchaseCallback(final ViewMediator mediator, @Nullable ResolveErrorCallback strategyCallback, int productId) {
        return new ControllerApiResponse<IRatingFeaturedPhotosPurchase>(mediator, strategyCallback) {

            @Override
            public void onApiResponse(final IRatingFeaturedPhotosPurchase ratingFeaturedPhotosPurchase) {
                // The caller's callback is unbound right away and captured as a final local,
                // because the later mini-profile request is bound with no callback and the inner
                // handler reports directly to this one.
                final Callbacks.ObjectCallback<IRatingFeaturedPhotosPurchase> callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                ApiResponseCallback miniApiResponseCallback = new ApiResponseCallback<IMiniProfileHolder>() {
                    @Override
                    public void onApiResponse(IMiniProfileHolder apiDataObject) {
                        // A null mini-profile holder skips the settings update, but the purchase
                        // result is still delivered below.
                        if (apiDataObject != null) {
                            IProfileMini profileMini = apiDataObject.getAnketaMini();
                            SettingsManager sharedManager = MambaApplication.getSettings();
                            // Both the VIP flag and the VIP-subscribed flag take the same isVip
                            // value from the refreshed profile.
                            sharedManager.setUserIsVIP(profileMini.isVip());
                            sharedManager.setIsVipSubscribed(profileMini.isVip());
                            sharedManager.setUserBalance(profileMini.getAccountBalance());
                            // Commits the three settings writes together after they are all set,
                            // so the stored VIP state and balance update as one step.
                            sharedManager.commitUpdates();
                        }

                        // The purchase result is delivered only here, after the profile refresh.
                        // If the purchase payload was null, the caller gets nothing.
                        if (callback != null) {
                            if (ratingFeaturedPhotosPurchase != null)
                                callback.onObjectReceived(ratingFeaturedPhotosPurchase);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        // A failed profile refresh is reported as onError(null), even though the
                        // purchase response itself arrived.
                        if (callback != null)
                            callback.onError(null);
                    }
                };
                IApiCall apiCall = MambaNetworkManager.getInstance().getMiniProfile(miniApiResponseCallback);
                // Bound with a null callback because miniApiResponseCallback already holds the
                // caller's callback captured above.
                bindAndExecute(mediator, null, apiCall);
            }

            @Override
            public void onBeforeErrorResolved(@Nullable ProcessErrorInfo processErrorInfo) {
                // Unresolvable purchase errors go straight to the caller, and no mini-profile
                // request is made in that case.
                if(!processErrorInfo.isResolvable()) {
                    Callbacks.ObjectCallback<IRatingFeaturedPhotosPurchase> callback = unbindCallback(this, Callbacks.ObjectCallback.class);
                    if (callback != null)
                        callback.onError(processErrorInfo);
                }
            }
        };
    }
}
