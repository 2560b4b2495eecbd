/*
 * Gson converts the "gesture" key of an API 6 body into a PhotoGesture, which the getter returns
 * unchanged; an absent key leaves it null.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.domain.verificatoin.PhotoGesture;
import ru.lorrevio.client.v2.network.api.data.verification.IVerificationGesturePickUp;

/**
 * The gesture to show on the verification photo.
 */
public class VerificationGesturePickUp extends RetrofitResponseApi6 implements IVerificationGesturePickUp {

    @SerializedName("gesture")
    private PhotoGesture mGesture;

    @Override
    public PhotoGesture getGesture() {
        return mGesture;
    }
}
