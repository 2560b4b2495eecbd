/*
 * Gson model of the user shown on a photoline post: name, VIP flag, age, gender text, the "aid" id
 * and location data. Each getter returns its field unchanged.
 */
package ru.lorrevio.client.model.api.v6;

import com.google.gson.annotations.SerializedName;

import ru.lorrevio.client.model.api.IPhotolineUser;

public class PhotolineUser implements IPhotolineUser{
    @SerializedName("name")
    private String mName;

    @SerializedName("isVip")
    private boolean mIsVip;

    @SerializedName("age")
    private int mAge;

    @SerializedName("gender")
    private String mGender;

    @SerializedName("aid")
    private int mAnketaId;

    /**
     * The "locationIds" key is parsed into a whole Location object rather than a plain id, and
     * getLocationId returns that object.
     */
    @SerializedName("locationIds")
    private Location mLocationId;

    @SerializedName("locationName")
    private String mLocationName;

    @Override
    public int getAge() {
        return mAge;
    }

    @Override
    public int getAnketaId() {
        return mAnketaId;
    }

    @Override
    public String getGender() {
        return mGender;
    }

    @Override
    public Location getLocationId() {
        return mLocationId;
    }

    @Override
    public String getLocationName() {
        return mLocationName;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public boolean isVip() {
        return mIsVip;
    }

}
