/*
 * Profile status values, each keyed by the same lowercase string in JSON and in key.
 */
package ru.lorrevio.client.model.api

import com.google.gson.annotations.SerializedName

enum class ProfileStatusType(val key: String) {

    @SerializedName("vip")
    VIP("vip"),

    @SerializedName("online")
    ONLINE("online")
}
