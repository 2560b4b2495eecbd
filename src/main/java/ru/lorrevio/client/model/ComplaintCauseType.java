package ru.lorrevio.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * What the causes of a complaint apply to. name is the constant's name, as stored in a Parcel.
 */
public enum ComplaintCauseType {
    @SerializedName("anketa")
    ANKETA,
    @SerializedName("message")
    MESSAGE,
    @SerializedName("photo")
    PHOTO,
    @SerializedName("diary")
    DIARY;

    public final String name = name();
}
