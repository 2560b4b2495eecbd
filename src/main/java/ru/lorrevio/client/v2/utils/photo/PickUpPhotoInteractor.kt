/*
 * Runs the flow that lets a user pick one image from another app and reports the result to a
 * Callback. A host calls subscribe with its callback and a start point (an AndroidX Fragment, an
 * Activity or a framework Fragment), calls pickUpPhoto, and must forward its onActivityResult and
 * onRequestPermissionsResult calls here. On API 33 and above no permission is checked; below it,
 * missing storage permissions are requested first, and a denial shows a dialog that offers the app
 * settings. Both references are weak, so once the host is collected or unsubscribed, every step
 * returns quietly without reporting anything.
 */
package ru.lorrevio.client.v2.utils.photo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ru.lorrevio.client.R
import ru.lorrevio.client.util.MambaNavigationUtils
import ru.lorrevio.client.util.PermissionsManager
import java.lang.ref.WeakReference
import javax.inject.Inject

class PickUpPhotoInteractor @Inject constructor() {

    interface Callback {
        fun onPicked(imageUri: Uri)
        fun onCancelled()
        fun onSomePermissionsDenied()
    }

    companion object {
        private const val REQUEST_CODE_MEDIA_AFTER_SETTINGS = 10043
        private const val REQUEST_CODE_PICK_UP_PHOTO = 10041
        private const val RESULT_PERMISSION_CODE = 10042
    }

    /**
     * Weak so that the interactor, which may outlive a screen, does not keep the callback or host
     * alive.
     */
    private var callbackRef = WeakReference<Callback>(null)
    private var startPointRef = WeakReference<Any>(null)

    fun subscribe(callback: Callback, startPoint: Any) {
        callbackRef = WeakReference(callback)
        startPointRef = WeakReference(startPoint)
    }

    /**
     * After this, pickUpPhoto returns at its first check and results are dropped.
     */
    fun unsubscribe() {
        callbackRef = WeakReference(null)
        startPointRef.clear()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes not listed here are ignored, so a host may forward all of its results.
        when (requestCode) {
            REQUEST_CODE_PICK_UP_PHOTO -> {
                val imageUri = data?.data
                // A cancelled picker and an OK result without a URI are both reported as
                // cancelled.
                if (resultCode == Activity.RESULT_OK && imageUri != null) {
                    callbackRef.get()?.onPicked(imageUri)
                } else {
                    callbackRef.get()?.onCancelled()
                }
            }
            // A result with this code starts the whole flow again, rechecking permissions.
            REQUEST_CODE_MEDIA_AFTER_SETTINGS -> pickUpPhoto()
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (RESULT_PERMISSION_CODE != requestCode) {
            return
        }

        var hasDenied = false
        // One non-granted entry is enough, e.g. [GRANTED, DENIED] gives true. An empty array
        // leaves it false, so pickUpPhoto runs and asks again.
        for (i in permissions.indices) {
            hasDenied = hasDenied || grantResults[i] != PackageManager.PERMISSION_GRANTED
        }
        if (hasDenied) {
            val activity = resolveActivity()
            // With no activity the dialog cannot be shown, so the denial is reported directly.
            if (activity != null) {
                showSettingsDialog(activity)
            } else {
                callbackRef.get()?.onSomePermissionsDenied()
            }
        } else {
            pickUpPhoto()
        }
    }

    fun pickUpPhoto() {
        val startPoint = startPointRef.get() ?: return
        // Returns silently if a fragment start point is no longer attached to an activity.
        val activity = resolveActivity() ?: return
        val permsToRequest = filterMissingPermissions(
            activity, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                emptyList()
            } else {
                listOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        )

        if (permsToRequest.isNotEmpty()) {
            requestPermissionsFrom(startPoint, permsToRequest.toTypedArray())
        } else {
            // Launched from the start point itself so that its own onActivityResult receives the
            // code.
            MambaNavigationUtils.startActivityForResult(
                startPoint,
                Intent(Intent.ACTION_PICK).apply { type = "image/*" },
                REQUEST_CODE_PICK_UP_PHOTO
            )
        }
    }

    /**
     * Checks the AndroidX Fragment before the framework Fragment; for a detached fragment this
     * gives null.
     */
    private fun resolveActivity(): Activity? {
        val startPoint = startPointRef.get()
        return when {
            startPoint is Fragment -> startPoint.activity
            startPoint is Activity -> startPoint
            startPoint is android.app.Fragment -> startPoint.activity
            else -> null
        }
    }

    private fun requestPermissionsFrom(startPoint: Any, permsToRequest: Array<String>) {
        when {
            startPoint is Fragment -> startPoint.requestPermissions(
                permsToRequest,
                RESULT_PERMISSION_CODE
            )
            startPoint is Activity -> ActivityCompat.requestPermissions(
                startPoint,
                permsToRequest,
                RESULT_PERMISSION_CODE
            )
            // A framework Fragment below API 23 has no requestPermissions, so like an unknown
            // start point it falls to the else branch and is reported as denied.
            startPoint is android.app.Fragment && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                startPoint.requestPermissions(permsToRequest, RESULT_PERMISSION_CODE)
            else -> callbackRef.get()?.onSomePermissionsDenied()
        }
    }

    /**
     * Keeps only the permissions not yet granted; an empty input yields an empty list, which sends
     * pickUpPhoto straight to the picker.
     */
    private fun filterMissingPermissions(activity: Activity, perms: List<String>): List<String> {
        return perms.filter { ContextCompat.checkSelfPermission(activity, it) !=
                PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Cancel reports the denial to the callback; the settings button only opens the app settings
     * and reports nothing.
     */
    private fun showSettingsDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.permissions_open_settings_title)
            .setMessage(activity.getString(
                R.string.permissions_open_settings_description,
                activity.getString(R.string.permission_storage)))
            .setNegativeButton(R.string.cancel) { _, _ -> callbackRef.get()?.onSomePermissionsDenied() }
            .setPositiveButton(R.string.open_settings_ok) { _, _ ->
                PermissionsManager.get().intentToAppSettings(activity)
            }
            .show()
    }
}
