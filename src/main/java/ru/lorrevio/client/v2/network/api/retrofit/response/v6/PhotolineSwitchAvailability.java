package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

/**
 * To which photoline the user may switch, and the class of the photoline he is in.
 */
public class PhotolineSwitchAvailability extends RetrofitResponseApi6 {

    public enum ToPoint {
        @SerializedName("regular")
        REGULAR,

        @SerializedName("special")
        SPECIAL,

        @SerializedName("not_available")
        NOT_AVAILABLE
    }

    @SerializedName("to")
    private ToPoint mTo;

    @SerializedName("photolineClass")
    private PhotolineClass mPhotolineClass;

    public ToPoint getTo() {
        return mTo;
    }

    public PhotolineClass getPhotolineClass() {
        return mPhotolineClass;
    }
}
