/*
 * Handles an ApiError by opening the GDPR screen through MambaNavigationUtils from an activity or
 * a fragment, and ignores the error's contents.
 */
package ru.lorrevio.client.v2.network.api.error.resolve.custom

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.lorrevio.client.util.MambaNavigationUtils
import ru.lorrevio.client.v2.network.api.error.ApiError
import ru.lorrevio.client.v2.network.api.error.resolve.BaseResolveErrorStrategy

/**
 * Стратегия обработки блокировки по GDPR
 *
 */
class GdprStrategy : BaseResolveErrorStrategy() {

    override fun doResolve(activity: FragmentActivity, error: ApiError) {
        MambaNavigationUtils.openGdprActivity(activity)
    }

    override fun doResolve(fragment: Fragment, error: ApiError) {
        // Passes the host activity, which is null while the fragment is detached.
        MambaNavigationUtils.openGdprActivity(fragment.activity)
    }

}
