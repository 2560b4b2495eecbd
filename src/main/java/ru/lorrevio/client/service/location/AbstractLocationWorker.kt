/*
 * Runs one background location fix and reports it. doWork checks location permission and injects
 * dependencies, then calls the subclass hooks in a fixed order: prepareLocationRequest, one
 * getLastLocation, up to three requestLocation attempts, then releaseLocationRequest. Each fix
 * goes through onLocationUpdated, which keeps the better of the held fix and the new one in
 * bestKnownLocation. A kept fix is saved and sent, giving success. No fix gives retry, and a stop
 * during the loop gives failure unless a fix is already held.
 */
package ru.lorrevio.client.service.location

import android.content.Context
import android.location.Location
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.util.PermissionsManager
import ru.lorrevio.client.v2.controlles.ControllersProvider
import ru.lorrevio.client.v2.controlles.profile.ProfileController
import ru.lorrevio.client.v2.injection.Injector
import ru.lorrevio.client.v2.injection.component.ApplicationComponent

abstract class AbstractLocationWorker(
        appContext: Context,
        workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    private val logTag = javaClass.simpleName

    var bestKnownLocation: Location? = null

    var remoteSavedLocation: Location? = null

    /**
     * Counts the requestLocation calls left for this worker instance; doWork takes one off after
     * each attempt, so at most three are made.
     */
    private var remainingAttempts = 3

    private lateinit var profileController: ProfileController

    init {
        // Fetched at construction so cacheAndSendLocation can use it; the cast throws
        // ClassCastException if the provider hands back another type.
        this.profileController =
                ControllersProvider.getInstance().getController(ProfileController::class.java) as ProfileController
    }

    override fun doWork(): Result {

        if (!PermissionsManager.get().isLocationGranted) {
            writeLog("Permissions not granted")
            return Result.failure()
        }

        injecting(Injector.getAppComponent())

        writeLog("prepareLocationRequest")
        prepareLocationRequest()

        writeLog("getLastLocation")
        getLastLocation()?.also {
            onLocationUpdated(it)
        }

        // The stop flag is checked only before each attempt, so a stop during a blocking request
        // is noticed after that request returns.
        while (remainingAttempts > 0) {

            if (isStopped) {
                writeLog("Worker was stopped")
                releaseLocationRequest()
                bestKnownLocation?.also {
                    cacheAndSendLocation(it)
                    return Result.success()
                }
                return Result.failure()
            }

            writeLog("requestLocation")
            requestLocation()?.also {
                onLocationUpdated(it)
            }
            remainingAttempts--
        }

        writeLog("releaseLocationRequest")
        releaseLocationRequest()

        bestKnownLocation?.also {
            cacheAndSendLocation(it)
            return Result.success()
        }

        return Result.retry()
    }

    open fun injecting(component: ApplicationComponent) {
        component.inject(this)
    }

    abstract fun requestLocation(): Location?

    abstract fun getLastLocation(): Location?

    abstract fun prepareLocationRequest()

    abstract fun releaseLocationRequest()

    /**
     * Keeps the sent fix in remoteSavedLocation, stores it in settings along with the send time,
     * and forces a coordinate update through profileController.
     */
    private fun cacheAndSendLocation(location: Location) {
        writeLog("cacheAndSendLocation: $location")
        remoteSavedLocation = location
        // The send time is staged first, so setLocation's commit stores both together.
        MambaApplication.getSettings().setLastTimeLocationSent(System.currentTimeMillis())
        MambaApplication.getSettings().setLocation(location)

        profileController.updateCoordsForce(location.latitude, location.longitude)
    }

    private fun onLocationUpdated(location: Location) {
        val oldLocation = bestKnownLocation
        writeLog("onLocationUpdated: $location, \noldLocation: $oldLocation")
        // Keeps the held fix when it beats the new one; with nothing held yet, the new fix is
        // always taken.
        if (oldLocation != null && isFirstBetterLocation(oldLocation, location)) {
            return
        }

        writeLog("Set new location $location")
        bestKnownLocation = location
    }

    private fun isSameProvider(provider1: String?, provider2: String?) =
            if (provider1 == null) {
                provider2 == null
            } else {
                provider1 == provider2
            }

    /**
     * Returns true when firstLocation should be preferred, and also when either argument is null.
     * For example, a first fix that is 3 minutes newer gives timeDelta 180000, which is above
     * 120000, so the result is true whatever the accuracy.
     */
    fun isFirstBetterLocation(firstLocation: Location?, secondLocation: Location?): Boolean {
        if (secondLocation == null || firstLocation == null) {
            // Nothing to compare against
            return true
        }

        // Check whether the first location fix is newer or older
        val timeDelta = firstLocation.time - secondLocation.time
        val isSignificantlyNewer = timeDelta > Companion.LOCATION_PROVIDER_TIMEOUT
        val isSignificantlyOlder = timeDelta < -LOCATION_PROVIDER_TIMEOUT
        val isNewer = timeDelta > 0

        if (isSignificantlyNewer) {
            return true
        } else if (isSignificantlyOlder) {
            return false
        }

        // Accuracy is a radius in metres, so a positive delta means the first fix is worse; toInt
        // truncates, so a 0.7 m gap counts as equal. For example, with first at 250 m and second
        // at 30 m, the first 30 s newer and from the same provider: the delta of 220 exceeds 200,
        // so every branch fails and the result is false.
        val accuracyDelta = (firstLocation.accuracy - secondLocation.accuracy).toInt()
        val isLessAccurate = accuracyDelta > 0
        val isMoreAccurate = accuracyDelta < 0
        val isSignificantlyLessAccurate = accuracyDelta > Companion.ACCURACY_DELTA

        val isFromSameProvider = isSameProvider(firstLocation.provider, secondLocation.provider)

        return when {
            isMoreAccurate -> true
            isNewer && !isLessAccurate -> true
            isNewer && !isSignificantlyLessAccurate && isFromSameProvider -> true
            else -> false
        }
    }

    fun writeLog(message: String) {
        LogHelper.d(logTag, message)
    }

    companion object {
        private const val ACCURACY_DELTA = 200
        private const val LOCATION_PROVIDER_TIMEOUT = 1000 * 60 * 2L

        /**
         * Waiting bounds used by subclasses are 5 s for a last-known fix, 20 s per update attempt
         * and 10 s between updates; WORK_INTERVAL is 900000 ms, or 15 minutes.
         */
        const val LAST_LOCATION_WAITING_MILLIS = 5_000L

        const val LOCATION_UPDATE_WAITING_MILLIS = 20_000L

        const val UPDATE_INTERVAL_MILLIS = 10_000L

        const val WORK_INTERVAL = 15 * 60 * 1000L
    }

}
