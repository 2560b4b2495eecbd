/*
 * Checks varargs for nulls and returns them typed as non-null, or null if any is null.
 */
@file:JvmName("ExtensionKt")

package ru.lorrevio.client.v2.view.extensions

@Suppress("UNCHECKED_CAST")
fun <T: Any> multipleLet(vararg elements: T?): Array<T>? {

    for (data in elements) {
        if (data == null) {
            return null
        }
    }
    return elements as Array<T>
}
