/*
 * Describes an OAuth provider as three Gson-mapped strings, name, url and app, exposed read-only.
 * toString joins them as name#app: url, so "n", "a", "u" print as "n#a: u", and null fields print
 * as "null".
 */
package ru.lorrevio.client.model;

import com.google.gson.annotations.SerializedName;

public class OauthVendor {

    @SerializedName("name")
    private String mName;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("app")
    private String mApp;

    public String getApp() {
        return mApp;
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() { 
        return getName() + "#" + getApp() + ": " + getUrl();
    }
}
