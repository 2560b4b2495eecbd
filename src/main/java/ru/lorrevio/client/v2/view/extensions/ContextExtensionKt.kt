/*
 * Adds a Context shortcut that reads a dimension resource as whole pixels.
 */
@file:JvmName("ContextExtensionKt")

package ru.lorrevio.client.v2.view.extensions

import android.content.Context
import androidx.annotation.DimenRes

fun Context.getDimensionPixelSize(@DimenRes res: Int): Int {
    return resources.getDimensionPixelSize(res)
}
