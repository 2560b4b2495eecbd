/*
 * Wraps one Retrofit call and its callback so the request can be run more than once and cancelled.
 * A Retrofit call can be enqueued only once, so every execute after the first enqueues a fresh
 * clone.
 */
package ru.lorrevio.client.v2.network.api.process

import retrofit2.Call
import retrofit2.Callback
import ru.lorrevio.client.v2.network.api.data.IResponse

/**
 * Стандартная реализация вызова API.
 */
open class SimpleCall<RetrofitResponseClass : IResponse>(
        private val mRetrofitCall: Call<RetrofitResponseClass>?,
        private val mRetrofitCallback: Callback<RetrofitResponseClass>
) : IApiCall {

    /**
     * Set by the first execute; from then on each run uses a clone.
     */
    private var mShouldBeCloned = false

    private var mActiveCall: Call<RetrofitResponseClass>? = mRetrofitCall

    override fun execute() {
        if (mShouldBeCloned) {
            mActiveCall = mRetrofitCall!!.clone()
            mActiveCall!!.enqueue(mRetrofitCallback)
        } else {
            mShouldBeCloned = true
            mRetrofitCall!!.enqueue(mRetrofitCallback)
        }
    }

    override fun toString(): String {
        return if (mRetrofitCall != null && mRetrofitCall.request() != null) {
            "ApiCall@" + hashCode() + ": " + mRetrofitCall.request()
        } else {
            super.toString()
        }
    }

    /**
     * Cancels only the most recently enqueued call, which is the original until the first clone
     * replaces it.
     */
    override fun cancel() {
        mActiveCall!!.cancel()
    }

    /**
     * Calls that share one callback report the same id.
     */
    override fun getId(): Int {
        return mRetrofitCallback.hashCode()
    }

}
