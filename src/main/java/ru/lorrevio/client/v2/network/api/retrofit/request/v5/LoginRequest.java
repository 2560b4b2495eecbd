package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

/**
 * Login with a login and a password.
 */
public class LoginRequest extends RetrofitRequestApi5 {
    public String login;
    public String password;
}
