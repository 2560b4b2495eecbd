package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the phone number prefix list.
 */
public class Country {

    @SerializedName("name")
    private String mName;

    @SerializedName("prefix")
    private int mPrefix;

    @SerializedName("countryCode")
    private String mCountryCode;

    @SerializedName("selected")
    private boolean mSelected;

    public String getName() {
        return mName;
    }

    public int getPrefix() {
        return mPrefix;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    /**
     * @return True for the country the server guesses the user is in.
     */
    public boolean isSelected() {
        return mSelected;
    }
}
