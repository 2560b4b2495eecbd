/*
 * API 6 response that carries the mode key as a MainPhotoChangingMode, and
 * ChangeMainPhotoChangingMode writes the same key with the same type.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v6.MainPhotoChangingMode;
import ru.lorrevio.client.v2.network.api.data.IMainPhotoChangingMode;

/**
 * How the main photo of the user is chosen.
 */
public class MainPhotoChangingModeResponse extends RetrofitResponseApi6 implements IMainPhotoChangingMode {

    @SerializedName("mode")
    private MainPhotoChangingMode mMode;

    @Override
    public MainPhotoChangingMode getMode() {
        return mMode;
    }
}
