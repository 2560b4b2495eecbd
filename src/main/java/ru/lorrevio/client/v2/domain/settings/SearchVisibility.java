/*
 * Lists who can find the profile in search; each constant is bound to a lowercase name that Gson
 * uses in JSON.
 */
package ru.lorrevio.client.v2.domain.settings;

import com.google.gson.annotations.SerializedName;

public enum SearchVisibility {
    @SerializedName("all")
    ALL,
    @SerializedName("auth")
    AUTH,
    @SerializedName("verified")
    VERIFIED,
    @SerializedName("nobody")
    NOBODY;

    /**
     * Returns a new array on each call, in declaration order, so a caller may change it without
     * affecting others.
     */
    public static SearchVisibility[] allValues() {
        return new SearchVisibility[]{ALL, AUTH, VERIFIED, NOBODY};
    }
}
