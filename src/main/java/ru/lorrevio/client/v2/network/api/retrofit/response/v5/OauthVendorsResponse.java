/*
 * API 5 response listing the sign-in vendors read by Gson from the vendors key.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.lorrevio.client.model.OauthVendor;
import ru.lorrevio.client.v2.network.api.data.holder.IOauthVendorsHolder;

/**
 * Social networks the user can sign in with.
 */
public class OauthVendorsResponse extends RetrofitResponseApi5 implements IOauthVendorsHolder {

    @SerializedName("vendors")
    private List<OauthVendor> mVendors;

    /**
     * Returns the parsed list itself, with no copy, or null when the key was absent.
     */
    @Override
    public List<OauthVendor> getVendors() {
        return mVendors;
    }
}
