/*
 * Retrofit-specific call that keeps SimpleCall's run and cancel behaviour but takes its id from
 * getCallbackHashCode on the RetrofitCallback.
 */
package ru.lorrevio.client.v2.network.api.retrofit.process

import retrofit2.Call
import ru.lorrevio.client.v2.network.api.process.SimpleCall
import ru.lorrevio.client.v2.network.api.retrofit.callback.RetrofitCallback
import ru.lorrevio.client.v2.network.api.retrofit.response.RetrofitResponse

/**
 * Retrofit реализация вызова API.
 */
class RetrofitCall<RetrofitResponseClass : RetrofitResponse>(retrofitCall: Call<RetrofitResponseClass>,
                                                             mRetrofitCallback: RetrofitCallback<RetrofitResponseClass>)
    : SimpleCall<RetrofitResponseClass>(retrofitCall, mRetrofitCallback) {

    /**
     * Kept here because the parent's callback field is private and typed only as a plain Callback.
     */
    private val mRetrofitCallback: RetrofitCallback<RetrofitResponseClass> = mRetrofitCallback

    override fun getId(): Int {
        return mRetrofitCallback.getCallbackHashCode()
    }
}
