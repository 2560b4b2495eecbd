/*
 * Parses messenger filter settings: only-VIP and only-liked flags plus a gender filter read into
 * the GenderFilter type, all served through IMessengerFilterSettings. Missing flags default to
 * false and a missing gender filter to null.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.GenderFilter;
import ru.lorrevio.client.v2.network.api.data.IMessengerFilterSettings;

public class MessengerFilterSettings extends RetrofitResponseApi6 implements IMessengerFilterSettings {

    @SerializedName("onlyVip")
    private boolean mOnlyVip;

    @SerializedName("onlyLiked")
    private boolean mOnlyLiked;

    @SerializedName("genderFilter")
    private GenderFilter mGenderFilter;

    @Override
    public GenderFilter getGenderFilter() {
        return mGenderFilter;
    }

    @Override
    public boolean isOnlyLiked() {
        return mOnlyLiked;
    }

    @Override
    public boolean isOnlyVip() {
        return mOnlyVip;
    }
}
