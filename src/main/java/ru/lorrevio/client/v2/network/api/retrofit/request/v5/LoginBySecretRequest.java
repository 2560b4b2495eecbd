package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

/**
 * Login with the secret given at a former login.
 */
public class LoginBySecretRequest extends RetrofitRequestApi5 {
    public String authSecret;
}
