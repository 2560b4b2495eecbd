/*
 * Response exposing the available key as an IFlagState; the field starts false, and isEnabled
 * returns whatever Gson stored there.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6

import com.google.gson.annotations.SerializedName
import ru.lorrevio.client.v2.network.api.data.IFlagState

class AdsAvailableResponse: RetrofitResponseApi6(), IFlagState {

    @SerializedName("available")
    private var mAvailable: Boolean = false

    override fun isEnabled(): Boolean {
        return mAvailable
    }
}
