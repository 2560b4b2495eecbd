/*
 * Request body carrying one coordinate pair, written by Gson as "lat" and "lng"; both values are
 * fixed at construction and have no getters.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.retrofit.request.v6.RetrofitRequestApi6;

public class UpdateCoordRequest extends RetrofitRequestApi6 {

    @SerializedName("lat")
    private final double mLatitude;

    @SerializedName("lng")
    private final double mLongitude;

    public UpdateCoordRequest(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }
}
