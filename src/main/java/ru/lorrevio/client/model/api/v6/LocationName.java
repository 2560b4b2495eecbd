/*
 * Holds the city, country, region and metro names that Gson reads, exposed through ILocationName;
 * each getter returns its string as parsed, or null when the key is absent.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

public class LocationName implements ILocationName {

    @SerializedName("cityName")
    private String mCityName;
    @SerializedName("countryName")
    private String mCountryName;
    @SerializedName("regionName")
    private String mRegionName;
    @SerializedName("metroName")
    private String mMetroName;

    @Override
    public String getCityName() {
        return mCityName;
    }
    @Override
    public String getCountryName() {
        return mCountryName;
    }
    @Override
    public String getMetroName() {
        return mMetroName;
    }
    @Override
    public String getRegionName() {
        return mRegionName;
    }
}
