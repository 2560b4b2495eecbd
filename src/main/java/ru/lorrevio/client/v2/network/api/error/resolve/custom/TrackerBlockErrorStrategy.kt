/*
 * Handles an ApiError by logging the caller and opening the tracker block screen through
 * MambaNavigationUtils; neither overload reads the error argument.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.util.MambaNavigationUtils
import ru.lorrevio.client.v2.network.api.error.ApiError
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy

class TrackerBlockErrorStrategy : BaseResolveErrorStrategy() {

    companion object {
        /**
         * Log tag built from the class's simple name.
         */
        internal var TAG = TrackerBlockErrorStrategy::class.java.simpleName
    }

    override fun doResolve(activity: FragmentActivity, error: ApiError) {
        LogHelper.i(TAG, "Do resolve with $activity")
        MambaNavigationUtils.openTrackerBlockScreen(activity)
    }

    override fun doResolve(fragment: Fragment, error: ApiError) {
        LogHelper.i(TAG, "Do resolve with $fragment")
        // Unlike GdprStrategy, this passes the fragment itself rather than its activity.
        MambaNavigationUtils.openTrackerBlockScreen(fragment)
    }
}
