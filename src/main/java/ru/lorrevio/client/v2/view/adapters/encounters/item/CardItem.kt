/*
 * Each card item takes its id from a shared counter, starting at 1.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.item

abstract class CardItem : ICardItem {

    private val itemId: Long = ++idCounter

    companion object {
        private var idCounter: Long = 0
    }

    override fun getId(): Long = itemId

}
