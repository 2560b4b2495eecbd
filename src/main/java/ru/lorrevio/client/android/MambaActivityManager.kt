/*
 * Reports which app and which activity sit at the top of the most recent running task, read
 * through the system ActivityManager, and compares them with this app's injected package name.
 * getTopPackageNames yields at most one package name, and isAppInForeground checks that list for
 * packageName. isActivityActive compares the top activity's class name instead.
 */
package ru.lorrevio.client.android

import android.annotation.SuppressLint
import android.app.ActivityManager
import ru.lorrevio.client.util.LogHelper
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class MambaActivityManager @Inject constructor(
    val activityManager: ActivityManager,
    @Named("package_name") val packageName: String
) {

    @SuppressLint("MissingPermission")
    fun getTopPackageNames(): List<String> {
        val packages: MutableList<String> = ArrayList()
        val tasks = activityManager.getRunningTasks(1)
        if (tasks.size > 0) {
            // A task with no top activity returns the still-empty list, so callers get an empty
            // list rather than a null entry.
            packages.add(tasks[0].topActivity?.packageName ?: return packages)
        }
        return packages
    }

    @SuppressLint("MissingPermission")
    fun isActivityActive(activityClassName: String): Boolean {
        val task = activityManager.getRunningTasks(1)
        if (task.size > 0) {
            val topActivity = task[0].topActivity?.className
            LogHelper.d(TAG, "CURRENT Activity ::$topActivity")
            // A null class name compares unequal to the given name, so the result is false.
            return topActivity.equals(activityClassName, ignoreCase = true)
        }
        return false
    }

    val isAppInForeground: Boolean
        get() = try {
            val topPackageList = getTopPackageNames()
            topPackageList.contains(packageName)
        } catch (e: NullPointerException) {
            LogHelper.e(TAG, "Cannot check if app in foreground")
            false
        }

    companion object {
        private val TAG = MambaActivityManager::class.java.simpleName
    }
}
