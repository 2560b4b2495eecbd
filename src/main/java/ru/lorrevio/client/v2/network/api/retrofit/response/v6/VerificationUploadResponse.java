package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

/**
 * Answer to the upload of a verification photo.
 */
public class VerificationUploadResponse extends RetrofitResponseApi6 {
}
