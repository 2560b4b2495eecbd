package ru.lorrevio.client.v2.controllers.advertising

import android.content.Context
import ru.lorrevio.client.v2.domain.social.advertising.AdsAggregator
import ru.lorrevio.client.v2.domain.social.advertising.IAdsSource

class AdSourceFactory {

    /**
     * Each call creates a new AdsAggregator; placementType must be one of the
     * AdFeedSettings.Providers constants.
     */
    fun createAdSource(context: Context, @AdFeedSettings.Providers placementType: Int): IAdsSource {
        return AdsAggregator(context, placementType)
    }
}
