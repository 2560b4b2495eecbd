/*
 * Gets location fixes from the platform LocationManager. prepareLocationRequest picks the best
 * enabled fine-accuracy provider, and getLastLocation and every requestLocation use it; with no
 * provider both return null. Each requestLocation builds a new RequestLocationTask that listens on
 * its own HandlerThread and blocks for up to 20 seconds waiting for the first update. The
 * companion builds one-time and periodic work requests for this worker.
 */
package ru.lorrevio.client.service.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import ru.lorrevio.client.v2.injection.component.ApplicationComponent

class DefaultLocationWorker(
        appContext: Context,
        workerParams: WorkerParameters
) : AbstractLocationWorker(appContext, workerParams) {

    var locationManager: LocationManager

    private var provider: String? = null

    init {
        locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * Passes this typed as DefaultLocationWorker, so the inject call resolves against the subclass
     * type rather than AbstractLocationWorker.
     */
    override fun injecting(component: ApplicationComponent) {
        component.inject(this)
    }

    private fun selectBestProvider(): String? {
        val criteria = Criteria()
        criteria.accuracy = Criteria.ACCURACY_FINE
        // Passing true limits the choice to enabled providers; the result is null when none
        // matches.
        return locationManager.getBestProvider(criteria, true)
    }

    @SuppressLint("MissingPermission")
    override fun getLastLocation(): Location? = provider
            ?.let {
                locationManager.getLastKnownLocation(it)
            }

    inner class RequestLocationTask : AwaitCallbackTask<Location>() {

        @Volatile
        private var looperThread: HandlerThread? = null

        private val locationListener = object : LocationListener {

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit

            override fun onProviderEnabled(provider: String) = Unit

            override fun onProviderDisabled(provider: String) = Unit

            override fun onLocationChanged(location: Location) {
                // The first update ends the caller's wait and removes the listener, so each task
                // delivers at most one fix.
                onResult(location)
                releaseUpdates()
            }
        }

        /**
         * Runs on the task's executor thread; with a null provider nothing is requested and
         * startAndAwait times out with null.
         */
        @SuppressLint("MissingPermission")
        override fun startTask() {
            // Listener callbacks are delivered on a dedicated looper thread, which is quit once a
            // location arrives or the waiting time runs out.
            provider?.also { provider ->
                val thread = HandlerThread("DefaultLocationWorker")
                thread.start()
                looperThread = thread
                locationManager.requestLocationUpdates(
                        provider, UPDATE_INTERVAL_MILLIS, 0f,
                        locationListener,
                        thread.looper
                )
                // Removes the listener and quits the looper thread after the same 20 s the caller
                // waits, so the thread does not outlive an attempt that gets no fix.
                Handler(thread.looper).postDelayed({ releaseUpdates() }, LOCATION_UPDATE_WAITING_MILLIS.toLong())
            }
        }

        override fun stopTask() {
            releaseUpdates()
        }

        private fun releaseUpdates() {
            locationManager.removeUpdates(locationListener)
            looperThread?.quit()
        }

    }

    /**
     * A fresh task for each attempt, so each of the three attempts starts and ends its own looper
     * thread.
     */
    override fun requestLocation(): Location? =
            RequestLocationTask().startAndAwait(LOCATION_UPDATE_WAITING_MILLIS)

    override fun prepareLocationRequest() {
        provider = selectBestProvider()
    }

    override fun releaseLocationRequest() {
    }

    companion object {

        const val NAME_SINGLE = "ru.lorrevio.client.service.location.DefaultLocationWorker.NAME_SINGLE"

        @JvmStatic
        fun createSingleWorkRequest() = OneTimeWorkRequest.Builder(DefaultLocationWorker::class.java)
                .build()

        const val NAME_PERIODIC = "ru.lorrevio.client.service.location.DefaultLocationWorker.NAME_PERIODIC"

        @JvmStatic
        fun createPeriodicWorkRequest(): PeriodicWorkRequest {
            return PeriodicWorkRequest.Builder(
                    DefaultLocationWorker::class.java,
                    WORK_INTERVAL,
                    TimeUnit.MILLISECONDS
            )
                    .build()
        }
    }
}
