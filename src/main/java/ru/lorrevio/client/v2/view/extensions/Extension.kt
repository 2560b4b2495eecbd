/*
 * Declares an empty class with no members in the extensions package.
 */
package ru.lorrevio.client.v2.view.extensions

class Extension
