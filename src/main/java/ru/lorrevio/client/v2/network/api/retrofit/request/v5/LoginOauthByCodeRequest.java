/*
 * Holds an OAuth code, state, vendor and app id, all set in the constructor and serialized as
 * code, state, vendor and appId.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import com.google.gson.annotations.SerializedName;

public class LoginOauthByCodeRequest extends RetrofitRequestApi5 {

    public LoginOauthByCodeRequest(String code, String state, String vendor, String appId) {
        mCode = code;
        mState = state;
        mVendor = vendor;
        mAppId = appId;
    }

    @SerializedName("code")
    private String mCode;

    @SerializedName("state")
    private String mState;

    /**
     * Unlike the other three fields, this one is public and can be changed after construction.
     */
    @SerializedName("vendor")
    public String mVendor;

    @SerializedName("appId")
    private String mAppId;
}
