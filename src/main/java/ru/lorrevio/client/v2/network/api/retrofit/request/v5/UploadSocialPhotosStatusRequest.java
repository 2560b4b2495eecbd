package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

/**
 * Asks how far an upload of social network photos has gone.
 */
public class UploadSocialPhotosStatusRequest extends RetrofitRequestApi5 {
    public int requestId;
}
