package ru.lorrevio.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Settings the server sends with a login reply.
 */
public class LoginSettings {

    @SerializedName("photo")
    public PhotoSettings photo;

    /**
     * Photo settings of the login reply, kept as they came in SettingsManager.
     */
    public static class PhotoSettings {
    }

    @Override
    public String toString() {
        return "LoginSettings{photo=" + photo + "}";
    }
}
