/*
 * Turns a callback-based request into a blocking call. startAndAwait runs startTask on a private
 * single thread and waits on a latch until onResult counts it down or the timeout ends.
 * stopCallbackRequest calls stopTask and posts null, which releases any waiter.
 */
package ru.lorrevio.client.service.location

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

abstract class AwaitCallbackTask<T> {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private var requestActive: Boolean = false

    @Volatile
    private var latch: CountDownLatch? = null

    @Volatile
    private var result: T? = null

    abstract fun startTask()

    abstract fun stopTask()

    fun onResult(result: T?) {
        this.result = result
        latch?.countDown()
    }

    fun startAndAwait(timeoutInMilliseconds: Long): T? {
        if (latch == null) {
            latch = CountDownLatch(1)
        }
        startCallbackRequest()
        latch?.await(timeoutInMilliseconds, TimeUnit.MILLISECONDS)
        latch = null
        // After a timeout this is whatever onResult last stored, or null if nothing ever arrived.
        return result
    }

    fun startCallbackRequest() {
        synchronized(this) {
            // Only stopCallbackRequest clears requestActive, so a later start on the same instance
            // does not run startTask again; it just waits for the next onResult.
            if (!requestActive) {
                requestActive = true
                executor.execute { startTask() }
            }
        }
    }

    fun stopCallbackRequest() {
        synchronized(this) {
            if (requestActive) {
                stopTask()
                requestActive = false
                onResult(null)
            }
        }
    }

}
