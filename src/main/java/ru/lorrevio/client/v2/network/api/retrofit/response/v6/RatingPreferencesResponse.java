/*
 * Gson reads the rating filter from an API 6 body: a near-me flag, a gender string, an age range,
 * a location and the location's name. Each interface getter returns its field unchanged. Keys
 * missing from the body leave the objects null and the flag false, so callers need to handle null.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v6.AgeRange;
import ru.lorrevio.client.model.api.v6.Location;
import ru.lorrevio.client.model.api.v6.LocationName;
import ru.lorrevio.client.v2.network.api.data.IRatingPreferences;

/**
 * Whom the user wants to see in the rating.
 */
public class RatingPreferencesResponse extends RetrofitResponseApi6 implements IRatingPreferences {

    @SerializedName("nearMe")
    private boolean mNearMe;

    @SerializedName("gender")
    private String mGender;

    @SerializedName("ageRange")
    private AgeRange mAgeRange;

    @SerializedName("location")
    private Location mLocation;

    @SerializedName("locationName")
    private LocationName mLocationName;

    @Override
    public boolean isNearMe() {
        return mNearMe;
    }

    @Override
    public String getGender() {
        return mGender;
    }

    @Override
    public AgeRange getAgeRange() {
        return mAgeRange;
    }

    @Override
    public Location getLocation() {
        return mLocation;
    }

    @Override
    public LocationName getLocationName() {
        return mLocationName;
    }
}
