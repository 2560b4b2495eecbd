/*
 * Combines several registered IAdsSource instances into one source for a placement type. loadAds
 * starts every source that should show ads and calls the caller's listener once each source has
 * finished, failed or been skipped. getNextAd then picks a loaded source by a per-placement
 * preference order and pulls its next ad. hasLoadedAds and shouldShowAds are true when any
 * registered source reports so.
 */
package ru.lorrevio.client.v2.domain.social.advertising;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;

public class AdsAggregator extends AdsSource {

    @Nullable
    private List<IAdsSource> mSources;

    private int mLoadedCount;

    private int mSourceType;

    /**
     * sourceType is a placement type, and it also selects the placement id in the parent
     * constructor.
     */
    public AdsAggregator(Context context, @PlacementType int sourceType) {
        super(context, sourceType);

        mSources = new ArrayList<>();
        mSourceType = sourceType;
    }

    @Nullable
    private IAdsSource findLoadedSource() {
        for (IAdsSource source : mSources) {
            if (source.hasLoadedAds()) {
                return source;
            }
        }
        return null;
    }

    @Nullable
    private IAdsSource findLoadedSourceOfType(Integer type) {
        for (IAdsSource source : mSources) {
            if (source.hasLoadedAds() && source.getType().equals(type)) {
                return source;
            }
        }
        return null;
    }

    private IAd getAdFrom(IAdsSource source) {
        return source.getNextAd();
    }

    private static final String logTag = AdsAggregator.class.getSimpleName();

    @Override
    public IAd getNextAd() {

        // A nested aggregated source with loaded ads is preferred over every other source,
        // regardless of placement.
        IAdsSource source = findLoadedSourceOfType(SOURCE_AGREGATED);
        if (source != null) {
            return getAdFrom(source);
        }

        switch (mSourceType) {
            case PLACEMENT_TYPE_CONTACTS:
            // SOURCE_AGREGATED and PLACEMENT_TYPE_DIALOG are both 2, so the dialog placement takes
            // this branch and uses the first loaded source in registration order. The visitors
            // placement falls to default and gets null.
            case SOURCE_AGREGATED:
                source = findLoadedSource();
                if (source != null) {
                    return getAdFrom(source);
                }
                return null;
            // Rating placements take Facebook ads first, then myTarget. Other loaded source types
            // are not used here.
            case PLACEMENT_TYPE_RATING:
                source = findLoadedSourceOfType(SOURCE_FACEBOOK);
                if (source != null) {
                    return getAdFrom(source);
                }

                source = findLoadedSourceOfType(SOURCE_MY_TARGET);
                if (source != null) {
                    return getAdFrom(source);
                }
                return null;
            default:
                return null;

        }
    }

    @Override
    public IAd getNextAdAndCache() {
        // Stores the ad in the static cache shared by all AdsSource subclasses, replacing any
        // earlier ad even when the new result is null.
        sCachedAd = getNextAd();
        return sCachedAd;
    }

    /**
     * Counts one finished source per call. The outer listener fires only when the count equals the
     * number of registered sources, so with no sources it is never called, and an error counts the
     * same as a success.
     */
    private void onSourceLoaded(@Nullable OnAdsLoadListener listener) {
        mLoadedCount++;
        if (mLoadedCount == mSources.size() && listener != null) {
            listener.onAdsLoaded();
        }
    }

    @Override
    public Integer getType() {
        return SOURCE_AGREGATED;
    }

    @Override
    public boolean hasLoadedAds() {
        for (IAdsSource source : mSources) {
            if (source.hasLoadedAds()) {
                return true;
            }
        }
        return false;
    }

    public void registerSource(IAdsSource source) {
        mSources.add(source);
    }

    @Override
    public void loadAds(@Nullable OnAdsLoadListener listener) {
        // Reset so that counts from an earlier round cannot reach the total early.
        mLoadedCount = 0;

        for (IAdsSource source : mSources) {
            if (source.shouldShowAds()) {
                source.loadAds(new OnAdsLoadListener() {
                    @Override
                    public void onAdsLoaded() {
                        onSourceLoaded(listener);
                    }

                    @Override
                    public void onAdsLoadError(String placementId, int errorCode, String errorMessage) {
                        onSourceLoaded(listener);
                        LogHelper.e(logTag,
                            String.format("Error while loading ads (placementId=%s; code=%s; message=%s)", placementId, String.valueOf(errorCode), errorMessage));
                    }
                });
            } else {
                onSourceLoaded(listener);
            }
        }
    }

    @Override
    public boolean shouldShowAds() {
        for (IAdsSource source : mSources) {
            if (source.shouldShowAds()) {
                return true;
            }
        }
        return false;
    }
}
