/*
 * Request body for filing a complaint, with four fields serialized by Gson under the names given
 * in the annotations.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6

import com.google.gson.annotations.SerializedName
import ru.lorrevio.client.model.api.IComplaint
import ru.lorrevio.client.v2.network.api.retrofit.request.v6.RetrofitRequestApi6

/**
 * The fields are private, so they are only read through serialization.
 */
data class SendComplaintRequest(

        @SerializedName("violatorId")
        private val violatorId: Int,

        @SerializedName("type")
        private val type: IComplaint.ComplaintType,

        @SerializedName("cause")
        private val cause: Int,

        @SerializedName("entityId")
        private val entityId: Long

) : RetrofitRequestApi6()
