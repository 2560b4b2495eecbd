/*
 * Handles account-removal deep links by passing the link out to another app rather than opening it
 * in this one. LaunchActivity is disabled for half a second around the VIEW intent, so the system
 * does not resolve the link back to it.
 */
package ru.lorrevio.client.v2.utils.initialization.deeplink

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import ru.lorrevio.client.util.MambaNavigationUtils
import ru.lorrevio.client.v2.view.launch.LaunchActivity

class RemoveConfirmRedirection(val uri: Uri) : IRedirection {

    companion object {

        val TAG: String = RemoveConfirmRedirection.javaClass.simpleName

        /**
         * Matches a substring anywhere in the whole URI string, so path, query or fragment can all
         * match; any one of the three markers is enough.
         */
        @JvmStatic
        fun isRemoveConfirmRedirection(uri: Uri): Boolean {
            if (uri.toString().contains("confirmUserRemoval")) {
                return true
            }
            if (uri.toString().contains("delete-account")) {
                return true
            }
            return uri.toString().contains("notice/account-removal")
        }
    }

    /**
     * Does nothing without an activity, and never calls the listener.
     */
    override fun redirect(activity: FragmentActivity?, listener: IRedirection.OnRedirectionListener?) {
        if (activity == null) {
            return
        }
        val manager = activity.packageManager
        // Without a package manager the component cannot be toggled, so the ratings screen is
        // opened instead.
        if (manager == null) {
            MambaNavigationUtils.openRatings(activity)
            return
        }
        val ratingsActivity = ComponentName(activity, LaunchActivity::class.java)
        // DONT_KILL_APP keeps the running process alive while its own component is disabled.
        manager.setComponentEnabledSetting(
            ratingsActivity,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        // While LaunchActivity is disabled it is not a candidate for this VIEW intent, so another
        // handler receives the link.
        activity.startActivity(Intent(Intent.ACTION_VIEW).apply { data = uri })
        // Re-enables the component 500 ms later on the main thread; without this the app's launch
        // entry would stay disabled.
        Handler(Looper.getMainLooper()).postDelayed({
            manager.setComponentEnabledSetting(
                ratingsActivity,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }, 500)
    }

    override fun isValid(): Boolean {
        return isRemoveConfirmRedirection(uri)
    }
}
