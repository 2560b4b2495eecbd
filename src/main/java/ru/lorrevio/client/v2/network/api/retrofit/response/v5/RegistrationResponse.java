package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.IRegistration;

/**
 * Result of a registration: the form with its errors, or the new user with his secret.
 */
public class RegistrationResponse extends FormBuilderResponse implements IRegistration {

    @SerializedName("authSecret")
    private String mAuthSecret;

    @Override
    public String getAuthSecret() {
        return mAuthSecret;
    }
}
