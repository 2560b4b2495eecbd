/*
 * Response whose confirmation URL is read from JSON key d and exposed through
 * IExternalConfirmationUrl; it may be null.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6

import com.google.gson.annotations.SerializedName
import ru.lorrevio.client.v2.network.api.data.verification.IExternalConfirmationUrl

data class ExternalConfirmationUrlResponse(
        @SerializedName("d") override val confirmationUrl: String?
) : RetrofitResponseApi6(), IExternalConfirmationUrl
