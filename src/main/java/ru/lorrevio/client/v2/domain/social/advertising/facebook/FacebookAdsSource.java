/*
 * Adapts the Facebook NativeAdsManager to AdsSource. The constructor builds the manager for the
 * inherited placement id, asking for getAdsCount(placementType) ads. loadAds attaches a listener
 * and starts a load that caches all media. getNextAd wraps ads in FacebookNativeAd once the
 * manager reports loaded ads, and starts a new load when none is returned. shouldShowAds is false
 * for VIP users.
 */
package ru.lorrevio.client.v2.domain.social.advertising.facebook;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.domain.social.advertising.AdsSource;
import ru.lorrevio.client.v2.domain.social.advertising.IAd;
import ru.lorrevio.client.v2.domain.social.advertising.OnAdsLoadListener;

public class FacebookAdsSource extends AdsSource {
    public static final String TAG = "FacebookAdsSource";

    public NativeAdsManager nativeAdsManager;

    public FacebookAdsSource(Context context, int placementType) {
        super(context, placementType);

        // mPlacementId is inherited from AdsSource, so it is read only after super(...) has run.
        nativeAdsManager = new NativeAdsManager(context, mPlacementId, getAdsCount(placementType));
        LogHelper.d(TAG, "Create instance of 'Facebook' Advertise source. SplacementType=" + placementType);
        LogHelper.d(TAG, "Should show this advertise: " + shouldShowAds());
    }

    @Override
    @Nullable
    public IAd getNextAd() {
        LogHelper.i(TAG, "Trying to request next advertisement...");
        // Returns null until the manager is loaded and has at least one unique ad.
        if(!hasLoadedAds()) {
            LogHelper.i(TAG, "Advertisement has not been loaded yet");
            return null;
        }

        NativeAd ad = nativeAdsManager.nextNativeAd();
        if(ad == null) {
            LogHelper.i(TAG, "Getting next native ad was failed");
            // When no ad comes back, a reload starts with no listener, and the caller gets null
            // now and must ask again later.
            loadAds(null);
            return null;
        } else {
            LogHelper.i(TAG, "Getting new advertisement was successful id=" + ad.getId());
        }

        return FacebookNativeAd.create(ad);
    }

    @Override
    public IAd getNextAdAndCache() {
        // Stores the result in the inherited cache field, even when it is null.
        sCachedAd = getNextAd();
        return sCachedAd;
    }

    @Override
    public Integer getType() {
        return 0;
    }

    @Override
    public boolean hasLoadedAds() {
        // The null check keeps this safe to call even if the manager has not been created.
        return nativeAdsManager != null
                && nativeAdsManager.isLoaded()
                && nativeAdsManager.getUniqueNativeAdCount() > 0;
    }

    @Override
    public void loadAds(@Nullable final OnAdsLoadListener loadListener) {
        LogHelper.d(TAG, "Load advertise.");

        // Each call replaces the previous listener, so only the most recent loadListener hears the
        // result.
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                LogHelper.d(TAG, String.format("Facebook ads were loaded (placementId=%s; count=%s)",
                        mPlacementId, String.valueOf(nativeAdsManager.getUniqueNativeAdCount())));
                if(null != loadListener)
                    loadListener.onAdsLoaded();
            }

            @Override
            public void onAdError(AdError adError) {
                // The log shows "unknown" when the SDK passes a null error.
                LogHelper.d(TAG, "On Advertise load error: " + ((adError == null) ? "unknown" : adError.getErrorMessage()));
                if(null != loadListener)
                    loadListener.onAdsLoadError(mPlacementId, adError.getErrorCode(), adError.getErrorMessage());
            }
        });
        // MediaCacheFlag.ALL asks the SDK to prefetch the ad's media along with its data.
        nativeAdsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    public boolean shouldShowAds() {
        return !MambaApplication.getSettings().isVIPUser();
    }
}
