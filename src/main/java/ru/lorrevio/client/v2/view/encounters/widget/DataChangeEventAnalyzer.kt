/*
 * Compares the ids the adapter reports for its first maxVisible items with a cache of views keyed
 * by item id, and turns the difference into REMOVE, ADD and UPDATE events. Callers register views
 * with addChildCache and drop them with removeChildCache. Both calls re-sync each cached entry's
 * stored position to the adapter's current index. analyze only reads the cache, so its events
 * reflect what was registered since the last reset.
 */
package ru.lorrevio.client.v2.view.encounters.widget

import android.view.View
import android.widget.Adapter
import ru.lorrevio.client.util.LogHelper

class DataChangeEventAnalyzer(
    private val adapter: Adapter,
    private val maxVisible: Int
) {
    /**
     * Maps each item id to its last recorded position and its registered view; one entry per id,
     * so a second registration for the same id replaces the first.
     */
    private val childCache = HashMap<Long, Pair<Int, View>>()

    enum class EventType {
        REMOVE, ADD, UPDATE, INIT
    }

    data class DataChangeEvent(
        val type: EventType,
        val position: Int,
        val itemId: Long
    )

    /**
     * While nothing is cached, returns a single INIT event with position and id -1; otherwise
     * lists removes, then adds, then updates. Example: cache holds ids 5 and 7 and the adapter
     * shows 7, 9, giving REMOVE for 5 at its cached position, ADD (1, 9) and UPDATE (0, 7).
     */
    fun analyze(): List<DataChangeEvent> {
        logCacheState()

        // Строим карту id->position из текущего адаптера
        val currentMap = buildPositionMap()

        if (childCache.isEmpty()) {
            return listOf(DataChangeEvent(EventType.INIT, -1, -1))
        }

        val events = mutableListOf<DataChangeEvent>()

        /**
         * Uses the same window as buildPositionMap, so the list and the map cover identical
         * positions.
         */
        val newIds = collectItemIds(minOf(adapter.count, maxVisible))

        val removedElements = findRemovedItems(newIds)
        log(formatPairs("removed elements: ", removedElements))
        removedElements.forEach { (position, itemId) ->
            events.add(DataChangeEvent(EventType.REMOVE, position, itemId))
        }

        val addedElements = findAddedItems(newIds)
        log(formatPairs("added elements: ", addedElements))
        addedElements.forEach { (position, itemId) ->
            events.add(DataChangeEvent(EventType.ADD, position, itemId))
        }

        val updatedElements = findUpdatedItems(currentMap, newIds)
        log(formatPairs("updated elements: ", updatedElements))
        updatedElements.forEach { (position, itemId) ->
            events.add(DataChangeEvent(EventType.UPDATE, position, itemId))
        }

        return events
    }

    private fun collectItemIds(count: Int) = ArrayList<Long>().apply {
        for (i in 0 until count) {
            add(adapter.getItemId(i))
        }
    }

    /**
     * If the adapter repeats an id, the later position overwrites the earlier one in the map.
     */
    private fun buildPositionMap(): Map<Long, Int> {
        val map = mutableMapOf<Long, Int>()
        val upperBound = minOf(adapter.count, maxVisible)

        val debugRes = StringBuilder("Current adapter elements: ")

        for (c in 0 until upperBound) {
            val id = adapter.getItemId(c)
            debugRes.append("[$c]").append(id).append(" ")
            map[id] = c
        }

        log(debugRes.toString())
        return map
    }

    private fun findAddedItems(adapterItems: List<Long>): ArrayList<Pair<Int, Long>> {
        val addedPositions = ArrayList<Pair<Int, Long>>()
        adapterItems.forEachIndexed { position, id ->
            if (!childCache.containsKey(id)) {
                addedPositions.add(position to id)
            }
        }
        return addedPositions
    }

    /**
     * Takes positions from the cache, because removed ids no longer have an adapter position.
     */
    private fun findRemovedItems(adapterItems: List<Long>): ArrayList<Pair<Int, Long>> {
        val removedPositions = ArrayList<Pair<Int, Long>>()
        childCache.keys.forEach { id ->
            if (!adapterItems.contains(id)) {
                childCache[id]?.let {
                    removedPositions.add(it.first to id)
                }
            }
        }
        return removedPositions
    }

    /**
     * Reports every cached id still in the window, whether or not its position changed.
     */
    private fun findUpdatedItems(
        adapterPositions: Map<Long, Int>, adapterItems: List<Long>
    ): ArrayList<Pair<Int, Long>> {
        val updatedPositions = ArrayList<Pair<Int, Long>>()
        childCache.keys.forEach { id ->
            if (adapterItems.contains(id) && childCache[id] != null) {
                val newPos = adapterPositions[id]
                if (newPos != null) {
                    updatedPositions.add(newPos to id)
                }
            }
        }
        return updatedPositions
    }

    private fun logCacheState() {
        val debugRes = StringBuilder("Current map elements: ")

        for (key in childCache.keys) {
            debugRes.append(key).append(" ")
        }

        log(debugRes.toString())
    }

    private fun formatPairs(
        title: String, pairs: ArrayList<Pair<Int, Long>>
    ): String {
        val res = StringBuilder(title)
        pairs.forEach {
            res.append(it.toString()).append(", ")
        }
        return res.toString().removeSuffix(", ")
    }

    /**
     * Cached ids outside the visible window keep their old stored position.
     */
    private fun updateCachedPositions() {
        val upperBound = minOf(adapter.count, maxVisible)
        for (index in 0 until upperBound) {
            val id = adapter.getItemId(index)
            childCache[id]?.let { (_, child) ->
                childCache[id] = index to child
            }
        }
    }

    /**
     * Overwrites any view already cached for itemId, then re-syncs, so the stored position becomes
     * the adapter's current index when the id is in the window.
     */
    fun addChildCache(position: Int, itemId: Long, child: View) {
        childCache[itemId] = position to child
        log("add new view to position=$position for id=$itemId")
        updateCachedPositions()
    }

    fun removeChildCache(itemId: Long) {
        childCache.remove(itemId)
        updateCachedPositions()
    }

    fun findViewByItemId(itemId: Long) = childCache[itemId]?.second

    /**
     * After clearing, the next analyze returns INIT.
     */
    fun reset() = childCache.clear()

    private fun log(message: String) = LogHelper.i(DataChangeEventAnalyzer::class.java.simpleName, message)
}
