/*
 * One id and message entry of a causes list; both are nullable, and it has no RetrofitResponseApi6
 * base.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6

import com.google.gson.annotations.SerializedName
import ru.lorrevio.client.v2.network.api.data.IComplaintCause

class ComplaintCause(
        @SerializedName("id") override val id: Int?,
        @SerializedName("message") override val message: String?
) : IComplaintCause
