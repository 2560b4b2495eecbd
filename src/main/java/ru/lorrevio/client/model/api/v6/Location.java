/*
 * Describes a location by numeric country, region, city and metro ids plus a location string, read
 * by Gson; unlike NamedLocation it carries no separate names and is not parcelable. Each id reads
 * 0 when its key is absent.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.ILocation;

public class Location implements ILocation {

    @SerializedName("country")
    private int mCountry;

    @SerializedName("region")
    private int mRegion;

    @SerializedName("city")
    private int mCity;

    @SerializedName("metro")
    private int mMetro;

    @SerializedName("location")
    private String mLocation;

    @Override
    public int getCity() {
        return mCity;
    }

    @Override
    public int getCountry() {
        return mCountry;
    }

    @Override
    public String getLocation() {
        return mLocation;
    }

    @Override
    public int getMetro() {
        return mMetro;
    }

    @Override
    public int getRegion() {
        return mRegion;
    }
}
