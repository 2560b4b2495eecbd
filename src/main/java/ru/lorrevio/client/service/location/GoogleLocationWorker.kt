/*
 * Gets location fixes from the Play services fused location client. prepareLocationRequest creates
 * the client, a balanced-power request updating every 10 seconds and one shared
 * RequestLocationTask. These lateinit fields must be set before getLastLocation or requestLocation
 * is called, and doWork sets them first. getLastLocation waits up to 5 s for the cached fix, and
 * each requestLocation waits up to 20 s for an update.
 */
package ru.lorrevio.client.service.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkerParameters
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.util.concurrent.TimeUnit

class GoogleLocationWorker(
        appContext: Context,
        workerParams: WorkerParameters
) : AbstractLocationWorker(appContext, workerParams) {

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    private lateinit var locationRequest: LocationRequest

    /**
     * Shared by all attempts; because it starts only once, later attempts wait for the next update
     * from the running request instead of issuing a new one.
     */
    private lateinit var requestLocationTask: AwaitCallbackTask<Location>


    inner class RequestLocationTask : AwaitCallbackTask<Location>() {

        @Volatile
        private var looper: Looper? = null

        private val locationCallback: LocationCallback = object : LocationCallback() {

            override fun onLocationResult(result: LocationResult) {
                writeLog("onLocationResult")
                // Each delivered batch overwrites the stored result and counts down the current
                // latch, if there is one.
                onResult(result.lastLocation)
            }

        }

        @SuppressLint("MissingPermission")
        override fun startTask() {
            // Turns the executor thread into a looper thread; loop blocks there until stopTask
            // quits it, and the callback is delivered on that thread.
            Looper.prepare()
            looper = Looper.myLooper()
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
            Looper.loop()
        }

        override fun stopTask() {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback)
            looper?.quit()
        }

    }

    inner class RequestLastLocationTask : AwaitCallbackTask<Location>() {
        @SuppressLint("MissingPermission")
        override fun startTask() {
            fusedLocationProviderClient.lastLocation.addOnCompleteListener {
                writeLog("onLastLocationResult")
                // A failed lookup reports null so the caller is released at once instead of
                // waiting out the 5 s; a successful one may still yield null when no cached fix
                // exists.
                if (it.isSuccessful) {
                    onResult(it.result)
                } else {
                    onResult(null)
                }
            }
        }

        /**
         * Nothing to cancel, since a late completion only stores a result.
         */
        override fun stopTask() {
        }

    }

    override fun requestLocation(): Location? = requestLocationTask.startAndAwait(LOCATION_UPDATE_WAITING_MILLIS)

    override fun getLastLocation(): Location? = RequestLastLocationTask().startAndAwait(LAST_LOCATION_WAITING_MILLIS)

    override fun prepareLocationRequest() {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(applicationContext)
        locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        locationRequest.interval = UPDATE_INTERVAL_MILLIS
        locationRequest.fastestInterval = UPDATE_INTERVAL_MILLIS
        requestLocationTask = RequestLocationTask()
    }

    override fun releaseLocationRequest() {
        // Removes the callback, quits the looper thread and posts null; flushLocations then asks
        // the client to deliver any batched locations.
        requestLocationTask.stopCallbackRequest()
        fusedLocationProviderClient.flushLocations()
    }

    companion object {

        const val NAME_SINGLE = "ru.lorrevio.client.service.location.GoogleLocationWorker.NAME_SINGLE"

        @JvmStatic
        fun createSingleWorkRequest() = OneTimeWorkRequest.Builder(GoogleLocationWorker::class.java)
                .build()

        const val NAME_PERIODIC = "ru.lorrevio.client.service.location.GoogleLocationWorker.NAME_PERIODIC"

        @JvmStatic
        fun createPeriodicWorkRequest(): PeriodicWorkRequest =
                PeriodicWorkRequest.Builder(
                        GoogleLocationWorker::class.java,
                        WORK_INTERVAL,
                        TimeUnit.MILLISECONDS
                )
                .build()
    }

}
