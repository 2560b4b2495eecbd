package ru.lorrevio.client.v2.view.authorize.handlers

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Base social network handler operations
 * @param onAuthGet callback called when social was got
 */
internal abstract class SocialNetworkHandler<T>(
    val onAuthGet: (socialObject: T, accessToken: String, provider: String) -> Unit,
    val onConnectError: () -> Unit) {

    /**
     * Register callbacks for social activity
     * @param activity Activity
     */
    abstract fun registerApiClient(activity: Activity)

    /**
     * Starts sign-in from a fragment. urlVendor may be null; a handler that needs it keeps it
     * until onResult, and others may ignore it.
     */
    abstract fun registerApiClient(fragment: Fragment, urlVendor: String?)

    /**
     * Should be called in onActivityResult for handling social result
     * @param requestCode section code
     * @param resultCode result code
     * @param data intent data
     */
    abstract fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
}
