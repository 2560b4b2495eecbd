package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IApiDataEx;

/**
 * An API 5 response with the place code of the screen it was requested for.
 */
public class PlaceCodeResponse extends RetrofitResponseApi5 implements IApiDataEx {

    @SerializedName("placeCode")
    private int mPlaceCode;

    @Override
    public int getPlaceCode() {
        return mPlaceCode;
    }
}
