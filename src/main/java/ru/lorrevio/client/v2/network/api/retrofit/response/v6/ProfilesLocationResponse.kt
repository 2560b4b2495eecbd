/*
 * Response exposing the locationString key as a read-only string through
 * IProfilesLocationResponse; Gson writes the field directly.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6

import com.google.gson.annotations.SerializedName
import ru.lorrevio.client.v2.network.api.data.IProfilesLocationResponse

class ProfilesLocationResponse: RetrofitResponseApi6(), IProfilesLocationResponse {

    @SerializedName("locationString")
    override val locationString: String = ""
}
