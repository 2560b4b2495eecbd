/*
 * Groups the named status entries of a profile, each a ProfileStatus parsed by Gson from its own
 * JSON key. Any key missing from the payload leaves its getter returning null. Profile reads only
 * the online, inMyFavorites, real and vip entries, and it null-checks each one before use.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

public class ProfileStatuses {

    @SerializedName("sms")
    private ProfileStatus mSms;

    @SerializedName("inMyFavorites")
    private ProfileStatus mInMyFavorites;

    @SerializedName("real")
    private ProfileStatus mReal;

    @SerializedName("leader")
    private ProfileStatus mLeader;

    @SerializedName("boostUp")
    private ProfileStatus mBoostUp;

    @SerializedName("vip")
    private ProfileStatus mVip;

    /**
     * Geo coordinates, geo distance and birthday use the same ProfileStatus shape as the on/off
     * flags, so they too carry isOn, text and url.
     */
    @SerializedName("geoCoords")
    private ProfileStatus mGeoCoords;

    @SerializedName("online")
    private ProfileStatus mOnline;

    @SerializedName("geoDistance")
    private ProfileStatus mGeoDistance;

    @SerializedName("birthday")
    private ProfileStatus mBirthday;

    public ProfileStatus getSms() {
        return mSms;
    }
    public ProfileStatus getInMyFavorites() {
        return mInMyFavorites;
    }
    public ProfileStatus getReal() {
        return mReal;
    }
    public ProfileStatus getLeader() {
        return mLeader;
    }
    public ProfileStatus getBoostUp() {
        return mBoostUp;
    }
    public ProfileStatus getVip() {
        return mVip;
    }
    public ProfileStatus getGeoCoords() {
        return mGeoCoords;
    }
    public ProfileStatus getOnline() {
        return mOnline;
    }
    public ProfileStatus getGeoDistance() {
        return mGeoDistance;
    }
    public ProfileStatus getBirthday() {
        return mBirthday;
    }
}
