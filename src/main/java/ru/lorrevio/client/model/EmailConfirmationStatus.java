package ru.lorrevio.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user's e-mail address is confirmed.
 */
public enum EmailConfirmationStatus {
    @SerializedName("confirmed")
    CONFIRMED,
    @SerializedName("unconfirmed")
    UNCONFIRMED
}
