package ru.lorrevio.client.v2.controllers.advertising

import android.content.Context
import ru.lorrevio.client.v2.domain.social.advertising.AdsAggregator
import ru.lorrevio.client.v2.domain.social.advertising.IAdsSource

class AdSourceFactory {

    /**
     * Each call creates a new AdsAggregator; placementType must be one of the
     * IAdsSource.PlacementType constants.
     */
    fun createAdSource(context: Context, @IAdsSource.PlacementType placementType: Int): IAdsSource {
        return AdsAggregator(context, placementType)
    }
}
