/*
 * Receives the zero-based position of the clicked link among those passed.
 */
package ru.lorrevio.client.v2.extensions

interface LinkListener {
    fun onLinkClick(index: Int)
}
