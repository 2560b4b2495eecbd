/*
 * Carries one public idToken string that callers fill in directly.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

public class LoginGoogleV3OauthRequest extends RetrofitRequestApi5 {

    public String idToken;
}
