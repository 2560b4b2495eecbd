/*
 * Exposes the object found under the reply's "result" key as the outcome of rating a photo; the
 * getter returns null when that key is absent.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.RatePhotoRating;
import ru.lorrevio.client.v2.network.api.data.IRatePhotoRating;

public class RatePhotoRatingResponse extends RetrofitResponseApi5 implements IRatePhotoRating {

    @SerializedName("result")
    private RatePhotoRating mPhotoRating;

    @Override
    public RatePhotoRating getRatePhotoRating() {
        return mPhotoRating;
    }

}
