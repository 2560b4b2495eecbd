/*
 * API 5 response that Gson fills from anketaId, ip and tracker, and the getters return the parsed
 * values unchanged for ICredentials.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.v2.network.api.data.ICredentials;

/**
 * What identifies the user to the support.
 */
public class CredentialsResponse extends RetrofitResponseApi5 implements ICredentials {

    /**
     * Stays 0 if the server omits anketaId, which looks the same as an id of zero.
     */
    @SerializedName("anketaId")
    private int mAnketaId;

    @SerializedName("ip")
    private String mIP;

    @SerializedName("tracker")
    private String mTracker;

    @Override
    public int getAnketaId() {
        return mAnketaId;
    }

    @Override
    public String getIP() {
        return mIP;
    }

    @Override
    public String getTracker() {
        return mTracker;
    }
}
