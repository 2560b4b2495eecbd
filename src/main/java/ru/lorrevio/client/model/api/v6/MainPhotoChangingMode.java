package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

/**
 * How the main photo is chosen. The order is that of R.array.main_photo_changing_mode_list.
 */
public enum MainPhotoChangingMode {
    @SerializedName("auto")
    AUTO,
    @SerializedName("manual")
    MANUAL
}
