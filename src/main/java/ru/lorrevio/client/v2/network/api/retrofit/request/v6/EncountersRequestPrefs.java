/*
 * Carries encounter preferences: a location string, an age range, a gender and a coordinates flag.
 * All are copied from the constructor and serialized as locationStr, ageFrom, ageTo, gender and
 * coordinates.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

/**
 * Request with encounters preferences.
 */

public class EncountersRequestPrefs extends RetrofitRequestApi6 {

    /**
     * The fields are package-private with no getters, so only same-package code can read them
     * after construction.
     */
    @SerializedName("locationStr")
    String mLocationStr;

    @SerializedName("ageFrom")
    int mAgeFrom;

    @SerializedName("ageTo")
    int mAgeTo;

    @SerializedName("gender")
    String mGender;

    @SerializedName("coordinates")
    boolean mCoordinates;

    public EncountersRequestPrefs(String location, int ageFrom, int ageTo, String gender, boolean coordinates) {
        mLocationStr = location;
        mAgeFrom = ageFrom;
        mAgeTo = ageTo;
        mGender = gender;
        mCoordinates = coordinates;
    }
}
