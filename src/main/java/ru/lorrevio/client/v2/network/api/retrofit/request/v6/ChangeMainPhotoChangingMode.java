/*
 * API 6 body whose only JSON field, mode, holds the MainPhotoChangingMode given to the
 * constructor, as Gson serializes it.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v6.MainPhotoChangingMode;

/**
 * Sets how the main photo is chosen.
 */
public class ChangeMainPhotoChangingMode extends RetrofitRequestApi6 {
    @SerializedName("mode")
    private MainPhotoChangingMode mMode;

    public ChangeMainPhotoChangingMode(MainPhotoChangingMode mode) {
        mMode = mode;
    }
}
