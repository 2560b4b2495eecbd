/*
 * Gson model of photo counts keyed by id: a total and an adult count, each possibly null.
 */
package ru.lorrevio.client.model.api.v6

import com.google.gson.annotations.SerializedName

class PhotoCounters(
    @SerializedName("id")
    val id: Int?,

    @SerializedName("total")
    val total: Int?,

    @SerializedName("adult")
    val adult: Int?
)
