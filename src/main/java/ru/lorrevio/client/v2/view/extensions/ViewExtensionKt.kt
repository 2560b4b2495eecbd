/*
 * Provides View visibility shortcuts and a ViewGroup inflate that attaches to the group by
 * default.
 */
@file:JvmName("ViewExtensionKt")

package ru.lorrevio.client.v2.view.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * GONE also frees the view's layout space, unlike INVISIBLE.
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * When attachToRoot is true, this returns the group itself, not the inflated layout.
 */
fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = true): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

fun View.show() {
    visibility = View.VISIBLE
}
