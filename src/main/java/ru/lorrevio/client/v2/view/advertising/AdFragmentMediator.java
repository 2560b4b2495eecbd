/*
 * Mediator for AdFragment that gets one ad for a placement and passes it to the view. When the
 * cache flag is set and a cached ad exists, initData uses that ad; otherwise it asks the
 * AdvertisingController built in onMediatorCreate to load ads, so onMediatorCreate must run first
 * on that path. During initial loading the ad is stored and the DataPresentAdapter is signalled,
 * and representInitData then renders it. Results that arrive later only switch the view's state.
 */
package ru.lorrevio.client.v2.view.advertising;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.controlles.advertising.AdvertisingController;
import ru.lorrevio.client.v2.domain.social.advertising.AdsSource;
import ru.lorrevio.client.v2.domain.social.advertising.IAd;
import ru.lorrevio.client.v2.domain.social.advertising.IAdsSource;
import ru.lorrevio.client.v2.view.mediators.FragmentMediator;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

public class AdFragmentMediator extends FragmentMediator<AdFragment> implements ViewMediator.Representer {


    public IAdsSource adsSource;
    public ViewMediator.DataPresentAdapter dataPresentAdapter;
    public IAd ad;
    public String errorMessage;
    public AdvertisingController advertisingController;
    public int placementId;
    public boolean shouldCheckCache;

    public AdFragmentMediator(int placementId, boolean shouldCheckCache) {
        this.placementId = placementId;
        this.shouldCheckCache = shouldCheckCache;
    }

    @Override
    public void onMediatorStart() {

    }

    @Override
    public void onMediatorStop() {

    }

    @Override
    public void onMediatorCreate() {
        // Built with the application context, not the fragment's context, and keyed by the
        // placement id.
        advertisingController = new AdvertisingController(MambaApplication.getContext(), placementId);
    }

    @Override
    public void onMediatorDestroy() {
        if (advertisingController != null) {
            // Detaches this mediator from the controller it was passed to in initData.
            advertisingController.unsubscribe(this);
        }
        advertisingController = null;
    }

    @Override
    public void initData(ViewMediator.DataPresentAdapter dataPresentAdapter) {
        this.dataPresentAdapter = dataPresentAdapter;

        if (this.shouldCheckCache && AdsSource.getCachedAd() != null) {
            presentAd(AdsSource.getCachedAd());
        } else {
            advertisingController.checkAvailabilityAndLoadAds(this, 2, new AdvertisingController.OnAdvertisingInitListener() {
                @Override
                public void onAdvertisingInited(IAdsSource adsSource) {
                    AdFragmentMediator.this.adsSource = adsSource;

                    // The callback can arrive after the view is gone or with no source; in either
                    // case no ad is shown.
                    if (mView != null && AdFragmentMediator.this.adsSource != null) {
                        presentAd(AdFragmentMediator.this.adsSource.getNextAd());
                    }
                }

                @Override
                public void onAdvertisingInitError(int advertisingType, int errorCode, String errorMessage) {
                    AdFragmentMediator.this.errorMessage = errorMessage;

                    // During initial loading, errors go through the adapter, which later calls
                    // representInitError; after that, they are shown directly.
                    if (AdFragmentMediator.this.dataPresentAdapter.isWaitingForDataInit()) {
                        AdFragmentMediator.this.dataPresentAdapter.onDataInitError(errorCode);
                    } else {
                        onError(errorCode);
                    }
                }
            });
        }
    }

    @Override
    public void representInitData() {
        mView.updateByAd(ad);
        mView.setState(AdFragment.STATE_IDLE);
    }

    @Override
    public void representInitError(int code) {
        onError(code);
    }

    public void onError(int errorCode) {
        LogHelper.d(getLogTag(), "Show error case: " + errorCode);

        mView.setState(AdFragment.STATE_ERROR);
        mView.showErrorMessage(errorMessage);
    }

    public final void presentAd(IAd ad) {
        // Outside initial loading the given ad is neither stored nor rendered; only the view's
        // state changes to idle.
        if (dataPresentAdapter.isWaitingForDataInit()) {
            this.ad = ad;
            dataPresentAdapter.onDataInitComplete();
        } else {
            mView.setState(AdFragment.STATE_IDLE);
        }
    }
}
