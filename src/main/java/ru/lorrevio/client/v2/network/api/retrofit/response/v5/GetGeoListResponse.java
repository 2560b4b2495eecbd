/*
 * API 5 response for one location: its name, its parent as a string and the child GeoItem list,
 * each read by Gson and returned as is.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.GeoItem;
import ru.lorrevio.client.v2.network.api.data.IGeoList;

/**
 * A location with its parent and the locations inside it.
 */
public class GetGeoListResponse extends RetrofitResponseApi5 implements IGeoList {

    @SerializedName("name")
    private String mName;

    @SerializedName("parent")
    private String mParent;

    @SerializedName("locations")
    private List<GeoItem> mLocations;

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getParent() {
        return mParent;
    }

    /**
     * Returns the field itself, so callers share the list and get null when the locations key is
     * absent.
     */
    @Override
    public List<GeoItem> getLocations() {
        return mLocations;
    }
}
