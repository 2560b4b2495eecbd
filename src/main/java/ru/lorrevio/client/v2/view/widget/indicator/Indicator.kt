/*
 * Holds one bar's drawing state; new bars start as ACTIVE.
 */
package ru.lorrevio.client.v2.view.widget.indicator

internal class Indicator {
    var state: State = State.ACTIVE

    enum class State {
        SMALL,
        MEDIUM,
        INACTIVE,
        ACTIVE
    }
}
