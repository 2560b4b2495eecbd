/*
 * Shows a fragment in a container by replacing whatever is there, under a tag. The Fragment and
 * Context variants ignore their receiver and pass straight to the FragmentManager variant, whose
 * commit is scheduled rather than run at once.
 */
@file:JvmName("FragmentExtensionsKt")

package ru.lorrevio.client.v2.extensions

import android.content.Context
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun Fragment.addChildFragment(fragmentManager: FragmentManager, fragment: Fragment, tag: String, @IdRes containerViewId: Int) {
    fragmentManager.addFragment(fragment, tag, containerViewId)
}

fun Context.addFragment(fragmentManager: FragmentManager, fragment: Fragment, tag: String, @IdRes containerViewId: Int) {
    fragmentManager.addFragment(fragment, tag, containerViewId)
}

fun FragmentManager.addFragment(fragment: Fragment, tag: String, @IdRes containerViewId: Int) {
    beginTransaction().replace(containerViewId, fragment, tag).commit()
}
