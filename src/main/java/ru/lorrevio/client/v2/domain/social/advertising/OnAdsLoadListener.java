package ru.lorrevio.client.v2.domain.social.advertising;

/**
 * Обратный вызов, индицирующий окончание загрузки рекламных объявлений
 */
public interface OnAdsLoadListener {

    void onAdsLoaded();

    /**
     * AdsAggregator counts an error as completion, the same as success.
     */
    void onAdsLoadError(String placementId, int errorCode, String errorMessage);
}
