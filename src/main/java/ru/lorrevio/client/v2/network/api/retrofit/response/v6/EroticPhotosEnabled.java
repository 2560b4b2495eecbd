/*
 * Single enabled flag parsed from the reply for erotic photos and served through
 * IEroticPhotosEnabled; it is false when the key is missing.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IEroticPhotosEnabled;

public class EroticPhotosEnabled extends RetrofitResponseApi6 implements IEroticPhotosEnabled {

    @SerializedName("enabled")
    private boolean mEnabled;

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }
}
