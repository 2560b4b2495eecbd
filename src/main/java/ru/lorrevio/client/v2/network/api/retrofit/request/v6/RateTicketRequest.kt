/*
 * Request body with a nullable rating, read only through serialization.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6

import com.google.gson.annotations.SerializedName

data class RateTicketRequest(

        @SerializedName("rating")
        private val rating: Int?

) : RetrofitRequestApi6()
