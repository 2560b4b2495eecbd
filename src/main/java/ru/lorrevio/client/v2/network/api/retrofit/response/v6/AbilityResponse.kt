/*
 * Response mapping the isAble key to a nullable flag that isAble returns unchanged, so callers
 * must handle null.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6

import com.google.gson.annotations.SerializedName
import ru.lorrevio.client.v2.network.api.data.IAbility

class AbilityResponse(@SerializedName("isAble") val able: Boolean?): RetrofitResponseApi6(), IAbility {

    override fun isAble(): Boolean? {
        return able
    }
}
