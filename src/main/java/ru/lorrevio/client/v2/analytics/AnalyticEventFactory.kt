/*
 * Fans analytics out to Firebase, Flurry and AppsFlyer: one event name yields one builder for
 * each, in that order. User properties go to all three, but AppsFlyer receives only the id.
 */
package ru.lorrevio.client.v2.analytics

import ru.lorrevio.client.model.Gender
import ru.lorrevio.client.v2.analytics.base.EventBuilder

/**
 * Фабрика для сборки аналитических событий.
 */
class AnalyticEventFactory {

    fun prepareBuildersForEvent(name: String): List<EventBuilder<*>> {
        val result = ArrayList<EventBuilder<*>>()

        result.add(FirebaseEvent.Builder(name))
        result.add(FlurryEvent.Builder(name))
        result.add(AppsFlyerEvent.Builder(name))

        return result
    }

    fun setUserProperty(sex: Gender, id: Int, vip: Boolean, age: Int) {
        FirebaseEvent.setUserProperty(sex, id, vip, age)
        FlurryEvent.setUserProperty(sex, id, vip, age)
        AppsFlyerEvent.setUserProperty(id)
    }
}
