package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

/**
 * Answer to the request of an address to upload a photo to.
 */
public class GetPhotoUploadingUrlResponse extends RetrofitResponseApi5 {
}
