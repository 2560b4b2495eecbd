/*
 * Holds the "ratio" number that Gson reads from an API 6 body and returns it through the interface
 * getter; a missing key leaves it at 0.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IRatingFeatureRatio;

/**
 * Share of the featured photo in the rating.
 */
public class RatingFeatureRatio extends RetrofitResponseApi6 implements IRatingFeatureRatio {

    @SerializedName("ratio")
    private double mRatio;

    @Override
    public double getRatio() {
        return mRatio;
    }
}
