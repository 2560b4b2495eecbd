package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IMyIncognito;

/**
 * Whether the incognito mode of the user is on.
 */
public class MyIncognito extends RetrofitResponseApi6 implements IMyIncognito {

    @SerializedName("isOn")
    private boolean mOn;

    @Override
    public boolean isOn() {
        return mOn;
    }
}
