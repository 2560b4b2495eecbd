/*
 * Handles an ApiError by logging which activity or fragment resolves it and opening the tracker
 * update screen through MambaNavigationUtils; the error itself is unused.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.util.MambaNavigationUtils
import ru.lorrevio.client.v2.network.api.error.ApiError
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy

/**
 * Стратегия обновления данных трекера
 *
 */
class TrackerUpdateResolveStrategy : BaseResolveErrorStrategy() {

    companion object {
        /**
         * Log tag equal to the class's simple name, used by both overloads.
         */
        internal var TAG = TrackerUpdateResolveStrategy::class.java.simpleName
    }

    override fun doResolve(activity: FragmentActivity, error: ApiError) {
        LogHelper.i(TAG, "Do resolve with $activity")
        MambaNavigationUtils.openTrackerUpdateScreen(activity)
    }

    override fun doResolve(fragment: Fragment, error: ApiError) {
        LogHelper.i(TAG, "Do resolve with $fragment")
        // Hands over the fragment directly, not its host activity.
        MambaNavigationUtils.openTrackerUpdateScreen(fragment)
    }
}
