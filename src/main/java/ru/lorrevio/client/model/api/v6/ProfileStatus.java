/*
 * One status entry from a profile's statuses block, as Gson parses it: whether it is on, plus its
 * code, URL, name and display text. Profile reads isOn and getText.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

public class ProfileStatus {
    /**
     * A primitive boolean, so an entry with no "isOn" key reads as off.
     */
    @SerializedName("isOn")
    private boolean mIsOn;

    @SerializedName("statusCode")
    private int mStatusCode;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("name")
    private String mName;

    @SerializedName("text")
    private String mText;

    public String getName() {
        return mName;
    }
    public int getStatusCode() {
        return mStatusCode;
    }
    public String getText() {
        return mText;
    }
    public String getUrl() {
        return mUrl;
    }
    public boolean isOn() {
        return mIsOn;
    }
}
