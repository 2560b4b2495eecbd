/*
 * Response holding a complaint type and its list of ComplaintCause entries; both are nullable, so
 * callers must handle a missing type or list.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6

import com.google.gson.annotations.SerializedName
import ru.lorrevio.client.v2.network.api.data.IComplaintCausesList

data class ComplaintCausesResponse(
        @SerializedName("type") override val type: String?,
        @SerializedName("causes") override val causes: List<ComplaintCause>?
) : RetrofitResponseApi6(),
        IComplaintCausesList
