/*
 * API 6 body that Gson writes with the three private fields under the JSON names userId, photoId
 * and effect.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

/**
 * Puts a photo of the user in the photoline.
 */
public class AddToPhotolineRequest extends RetrofitRequestApi6 {
    @SerializedName("userId")
    private long mUserId;

    @SerializedName("photoId")
    private int mPhotoId;

    @SerializedName("effect")
    private String mEffect;

    /**
     * Values are set only here, since the class has no setters.
     */
    public AddToPhotolineRequest(long userId, int photoId, String effect) {
        mUserId = userId;
        mPhotoId = photoId;
        mEffect = effect;
    }
}
