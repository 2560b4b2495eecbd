package ru.lorrevio.client.v2.network.api.retrofit.request.v6;

/**
 * Verifies the user with his account in a social network.
 */
public class VerificationBySocialAccessTokenRequest extends RetrofitRequestApi6 {
    public String provider;
    public String appId;
    public String accessToken;
    public String password;
}
