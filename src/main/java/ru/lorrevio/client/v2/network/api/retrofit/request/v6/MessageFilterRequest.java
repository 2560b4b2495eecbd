package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.v6.AgeRange;

/**
 * Sets the ages of those who may write to the user.
 */
public class MessageFilterRequest extends RetrofitRequestApi6 {
    @SerializedName("ageRange")
    private AgeRange mAgeRange;

    public MessageFilterRequest(AgeRange ageRange) {
        mAgeRange = ageRange;
    }
}
