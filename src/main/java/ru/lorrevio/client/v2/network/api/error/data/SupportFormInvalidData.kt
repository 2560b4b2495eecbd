/*
 * Error data with a string array that Gson reads from "fields".
 */
package ru.lorrevio.client.v2.network.api.error.data

import com.google.gson.annotations.SerializedName

class SupportFormInvalidData internal constructor(
        @SerializedName("fields")
        val fields: Array<String>
) : BaseErrorData()
