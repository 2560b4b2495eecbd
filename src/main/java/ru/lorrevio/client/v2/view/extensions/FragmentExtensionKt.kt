/*
 * Lets a DialogFragment inflate a layout, using its host activity as the inflater's context.
 */
@file:JvmName("FragmentExtensionKt")

package ru.lorrevio.client.v2.view.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * With a non-null root, the layout is attached to root and root itself is returned.
 */
fun DialogFragment.inflate(@LayoutRes layoutId: Int, root: ViewGroup? = null): View? {
    return LayoutInflater.from(activity).inflate(layoutId, root)
}
