/*
 * Login request whose public fields callers fill in directly. Only appId carries an explicit JSON
 * name; the rest serialize under their field names.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import com.google.gson.annotations.SerializedName;

public class LoginOauthRequest extends RetrofitRequestApi5 {

    @SerializedName("appId")
    public String appId;

    public String vendor;

    public AccessToken access_token;

    public String pushTypes;

    public String code;

    public String token;

    /**
     * Serialized as a nested access_token object. Every field, including expires_in, is a String.
     */
    public static class AccessToken {
        public String access_token;
        public String expires_in;
        public String user_id;
        public String email;
    }
}
