/*
 * Checks whether ads may be shown and then loads them for a view mediator. The availability flag
 * is kept in app settings and is re-requested from the network only when the last check is more
 * than 30 minutes old. Both the cached path and the network path go through
 * onAvailabilityReceived. That method stops quietly if the mediator is gone or no longer bound;
 * otherwise it loads ads or reports an error. Each load registers an internal listener in
 * initCallbacks. That listener forwards the result once to the caller's listener, if it is still
 * subscribed.
 */
package ru.lorrevio.client.v2.controlles.advertising;

import android.content.Context;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controllers.advertising.AdSourceFactory;
import ru.lorrevio.client.v2.controlles.BaseController;
import ru.lorrevio.client.v2.controlles.callbacks.CallbackAdapter;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.domain.social.advertising.IAdsSource;
import ru.lorrevio.client.v2.domain.social.advertising.OnAdsLoadListener;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IFlagState;
import ru.lorrevio.client.v2.network.api.process.IApiCall;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Controller for controlling advertising activities
 * Limits frequency of ads availability requests
 */
public class AdvertisingController extends BaseController {

    public final static String TAG = AdvertisingController.class.getSimpleName();
    /**
     * Built in the constructor from the place type, and handed to the caller's listener once ads
     * load.
     */
    public IAdsSource adSource;
    /**
     * Maps each internal OnAdsLoadListener to the caller's listener, grouped by mediator, so
     * unsubscribe can drop every pending listener of a mediator.
     */
    public CallbackAdapter<ViewMediator, OnAdsLoadListener, OnAdvertisingInitListener> initCallbacks =
            new CallbackAdapter<>();

    public Context context;

    public AdvertisingController(Context context, int placeType) {
        this.context = context;
        createAdSource(placeType);
    }

    public static String getLogTag() {
        return TAG;
    }

    public void checkAvailabilityAndLoadAds(ViewMediator mediator, int placeType, OnAdvertisingInitListener initListener) {
        checkAvailabilityAndLoadAds(new WeakReference<ViewMediator>(mediator), placeType, initListener);
    }

    public boolean shouldShowAds() {
        return adSource.shouldShowAds();
    }

    /**
     * Проверяет наличие рекламы для юзера.
     */
    public void checkAvailabilityAndLoadAds(final WeakReference<ViewMediator> mediator, final int placeType,
                                            final OnAdvertisingInitListener initListener) {
        // May be null if the mediator was already collected; it is still passed to bind and to the
        // request.
        final ViewMediator mediatorRef = mediator.get();
        LogHelper.d(TAG, "checkAvailabilityAndLoadAds. Placement type: " + placeType);

        // Binding first is what later lets isBounded pass in onAvailabilityReceived. An unbind
        // while the request is pending makes the result be dropped.
        bind(mediatorRef);

        final boolean checkTimeouted = isAvailabilityCheckDue();

        // Within the 30-minute window the stored flag is used and no request is made.
        if (!checkTimeouted) {
            boolean advertiseAvailable = MambaApplication.getSettings().advertiseAvailable();

            LogHelper.d(TAG, "checkAvailabilityAndLoadAds. Check with private storage. Available: " + advertiseAvailable);

            onAvailabilityReceived(advertiseAvailable, mediator, placeType, initListener);
            return;
        }

        requestAdsAvailability(mediatorRef, new Callbacks.ObjectCallback<Boolean>() {

            @Override
            public void onObjectReceived(Boolean object) {
                // The fresh flag is stored for later checks within the window.
                MambaApplication.getSettings().setAdvertiseAvailable(object);
                onAvailabilityReceived(object, mediator, placeType, initListener);
            }

            @Override
            public void onError(@Nullable ProcessErrorInfo errorInfo) {
                LogHelper.d(AdvertisingController.getLogTag(), "Get ads availability error");
                // Any failure that reaches this callback is treated as ads not available.
                onAvailabilityReceived(false, mediator, placeType, initListener);
            }
        });
    }

    /**
     * Compares the time since the stored last check time with 1800000 ms, which is 30 × 60 × 1000.
     * Example: a check 10 minutes ago gives 600000, which is not greater, so the result is false.
     */
    public final boolean isAvailabilityCheckDue() {
        long lastCheckTime = MambaApplication.getSettings().getLastAdvertiseCheckTime();
        long currentRequestTime = System.currentTimeMillis();

        LogHelper.v(TAG, "CheckAvailabilityAndLoadAds. Seconds, since last check: " + (currentRequestTime - lastCheckTime) / 1000);
        // availability is checked again after 30 minutes
        return currentRequestTime - lastCheckTime > 1800000L;
    }

    public final void onAvailabilityReceived(boolean adsAvailable,
                                        final WeakReference<ViewMediator> mediator,
                                        int placeType,
                                        OnAdvertisingInitListener initListener) {
        LogHelper.d(TAG, "CheckAvailabilityAndLoadAds. Ads availability received. Available: " + adsAvailable);
        LogHelper.d(TAG, "CheckAvailabilityAndLoadAds. Mediator exist: " + (mediator.get() != null)
                        + ", bounded: " + (mediator.get() == null ? false : isBounded(mediator.get()))
        );

        // Neither listener method is called in this case, so the caller hears nothing.
        if (mediator.get() == null || !isBounded(mediator.get())) {
            LogHelper.d(TAG, "CheckAvailabilityAndLoadAds. Ads property available, but Mediator Destroyed. Finish");
            return;
        }

        if (adsAvailable) {
            loadAds(mediator.get(), placeType, initListener);
        } else {
            // Unavailable ads are reported as error code -2 with a null message.
            initListener.onAdvertisingInitError(placeType, -2, null);
        }
    }

    public final void loadAds(ViewMediator mediator, int placeType, OnAdvertisingInitListener initListener) {
        OnAdsLoadListener internalCallback = createAdsLoadListener(placeType);

        // Subscription must come before loadAds, so the internal listener can find the caller's
        // listener even when the source answers at once.
        this.initCallbacks.subscribe(mediator, initListener, internalCallback);
        adSource.loadAds(internalCallback);
    }

    public final OnAdsLoadListener createAdsLoadListener(final int placeType) {
        OnAdsLoadListener internalCallback = new OnAdsLoadListener() {
            @Override
            public void onAdsLoadError(String adPlacementId, int errorCode, String message) {
                // extractCallback looks up the caller's listener by this internal listener; a null
                // result means it was already delivered or unsubscribed, so nothing is forwarded.
                OnAdvertisingInitListener extracted = initCallbacks.extractCallback(this);

                if (extracted != null) {
                    extracted.onAdvertisingInitError(placeType, errorCode, message);
                }
            }

            @Override
            public void onAdsLoaded() {
                OnAdvertisingInitListener extracted = initCallbacks.extractCallback(this);

                if (extracted != null) {
                    extracted.onAdvertisingInited(adSource);
                }
            }
        };
        return internalCallback;
    }

    /**
     * Runs the availability request through a ControllerApiResponse bound to the mediator, so
     * errors go through BaseController's resolve flow.
     */
    public final void requestAdsAvailability(ViewMediator mediator, Callbacks.ObjectCallback<Boolean> callback) {
        IApiCall apiCall = MambaNetworkManager.getInstance().getAdsAvailability(
                new ControllerApiResponse<IFlagState>(mediator) {
                    @Override
                    public void onApiResponse(IFlagState object) {
                        // The bound callback is taken from the adapter, so a mediator that was
                        // unbound gets no result.
                        Callbacks.ObjectCallback<Boolean> extracted = unbindCallback(this, Callbacks.ObjectCallback.class);
                        if (extracted != null) {
                            extracted.onObjectReceived(object.isEnabled());
                        }
                    }

                    @Override
                    public void onBeforeErrorResolved(ProcessErrorInfo processErrorInfo) {
                        // Only non-resolvable errors reach the caller here. Resolvable ones go
                        // through resolveError, and when resolution succeeds the mediator's calls
                        // are retried.
                        if (!processErrorInfo.isResolvable()) {
                            Callbacks.ObjectCallback<Boolean> extracted = unbindCallback(this, Callbacks.ObjectCallback.class);
                            if (extracted != null) {
                                extracted.onError(processErrorInfo);
                            }
                        }
                    }
                }
        );

        bindAndExecute(mediator, callback, apiCall);
    }

    public final void createAdSource(int placeType) {
        this.adSource = new AdSourceFactory().createAdSource(context, placeType);
    }

    public static interface OnAdvertisingInitListener {
        public void onAdvertisingInited(IAdsSource adSource);
        public void onAdvertisingInitError(int placeType, int errorCode, String message);
    }

    /**
     * Overrides the base alias without calling unbind: it only drops this mediator's ad-load
     * listeners, and the mediator stays bound in the ApiCallAdapter.
     */
    @Override
    public void unsubscribe(ViewMediator mediator) {
        this.initCallbacks.unsubscribe(mediator);
    }

}
