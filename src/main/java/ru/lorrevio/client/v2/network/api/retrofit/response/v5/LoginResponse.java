/*
 * Parsed login reply carrying login settings, the auth secret, the login name, a vendor string and
 * a new-account flag, on top of the form builder from FormBuilderResponse.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.LoginSettings;
import ru.lorrevio.client.v2.network.api.data.ILogin;

public class LoginResponse extends FormBuilderResponse implements ILogin {

    @SerializedName("settings")
    private LoginSettings mSettings;

    @SerializedName("authSecret")
    private String mAuthSecret;

    @SerializedName("login")
    private String mLogin;

    /**
     * False when the isNew key is missing, because the primitive keeps its default.
     */
    @SerializedName("isNew")
    private boolean mIsNew;

    @SerializedName("vendor")
    private String mVendor;

    @Override
    public LoginSettings getLoginSettings() {
        return mSettings;
    }

    @Override
    public String getAuthSecret() {
        return mAuthSecret;
    }

    @Override
    public String getLogin() {
        return mLogin;
    }

    @Override
    public String getVendor() {
        return mVendor;
    }

    @Override
    public boolean isNew() {
        return mIsNew;
    }
}
