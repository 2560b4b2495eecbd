package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

/**
 * A chat message that shows a place.
 */
public class SendLocationMessageRequest extends RetrofitRequestApi5 {
    public SendLocationMessageRequest(float latitude, float longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }
}
