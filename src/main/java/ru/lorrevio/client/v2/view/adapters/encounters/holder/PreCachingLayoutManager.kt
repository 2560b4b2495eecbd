package ru.lorrevio.client.v2.view.adapters.encounters.holder

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Extend LinearLayoutManager to allow precaching the cards
 */

class PreCachingLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout){

    var scrollEnabled = true

    /**
     * Request to cache more views when creating the
     * LinearLayoutManager in RecyclerView
     */
    var extraLayoutSpace = -1

    /**
     * Values of 0 or less, including the default -1, fall back to 600 px laid out beyond the
     * viewport, so neighbouring cards are prepared before they scroll in.
     */
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return if (extraLayoutSpace > 0) {
            extraLayoutSpace
        } else 600
    }

    /**
     * Clearing scrollEnabled blocks only horizontal scrolling.
     */
    override fun canScrollHorizontally(): Boolean {
        return scrollEnabled && super.canScrollHorizontally()
    }

    companion object
}
