/*
 * Holds a link's text and whether it is drawn underlined, which is off by default.
 */
package ru.lorrevio.client.v2.extensions

data class LinkInfo @JvmOverloads constructor(
    val text: String,
    val isUnderline: Boolean = false
)
