/*
 * Declares an empty class with no members or behavior.
 */
package ru.lorrevio.client.v2.extensions

class FragmentExtensions {
}
