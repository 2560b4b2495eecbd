/*
 * Gson maps the JSON strings confirmed, previously_confirmed and not_confirmed onto these three
 * constants through SerializedName.
 */
package ru.lorrevio.client.v2.network.api.data.verification;

import com.google.gson.annotations.SerializedName;

/**
 * Status of one verification method.
 */
public enum VerificationStatus {

    @SerializedName("confirmed")
    CONFIRMED,
    @SerializedName("previously_confirmed")
    PREVIOUSLY_CONFIRMED,
    @SerializedName("not_confirmed")
    NOT_CONFIRMED
}
