/*
 * Response carrying consentGivenAt as a Long that starts at zero; the setter is private, so Gson
 * fills it by reflection.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6

import com.google.gson.annotations.SerializedName
import ru.lorrevio.client.v2.network.api.data.IGdprStatusResponse

class GdprStatusResponse: RetrofitResponseApi6(), IGdprStatusResponse {

    @SerializedName("consentGivenAt")
    override var consentGivenAt: Long = 0
        private set
}
