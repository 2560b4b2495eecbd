/*
 * Gson request body carrying the user id under key userId.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6

import com.google.gson.annotations.SerializedName

class AskInterestsRequest(
        @SerializedName("userId") val userId: Int
) : RetrofitRequestApi6()
