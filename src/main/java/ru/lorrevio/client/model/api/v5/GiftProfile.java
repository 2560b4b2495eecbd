/*
 * Extends ProfileMini with location fields and an online status, adding them after the parent's
 * data in both JSON extraction and parceling. extract lets the parent read its fields first, then
 * reads metro, city, region and country, and then fills the online status in place. The Parcel
 * constructor and writeToParcel both handle the parent first and then the five own fields in one
 * order, so the parent's read and write layouts must match for these fields to line up.
 */
package ru.lorrevio.client.model.api.v5;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.OnlineStatus;
import ru.lorrevio.client.util.LogHelper;

public class GiftProfile extends ProfileMini {

    private static final String TAG = GiftProfile.class.getSimpleName();

    // Метро
    @SerializedName("metro")
    protected String mMetro;

    // Город
    @SerializedName("city")
    protected String mCity;

    // Регион
    @SerializedName("region")
    protected String mRegion;

    // Страна
    @SerializedName("country")
    protected String mCountry;

    // Онлайн статус
    @SerializedName("onlineStatus")
    protected OnlineStatus mOnlineStatus;

    public GiftProfile() {
        super();
        // Creates the status object so extract can fill it in place; a GiftProfile built by the
        // Parcel constructor takes its status from the Parcel instead.
        mOnlineStatus = new OnlineStatus();
    }

    @Override
    public void extract(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            LogHelper.logAndThrowJsonIsNullError(TAG);
        }

        super.extract(jsonObject);

        mMetro = jsonObject.optString("metro");
        mCity = jsonObject.optString("city");
        mRegion = jsonObject.optString("region");
        mCountry = jsonObject.optString("country");

        // getJSONObject throws JSONException when "onlineStatus" is missing or not an object, so
        // unlike the location strings this key is required. By then the parent fields and location
        // fields have already been set.
        mOnlineStatus.extract(jsonObject.getJSONObject("onlineStatus"));
    }

    public GiftProfile(Parcel parcel) {
        // The parent must consume exactly what its writeToParcel wrote before the own fields are
        // read here.
        super(parcel);
        mMetro = parcel.readString();
        mCity = parcel.readString();
        mRegion = parcel.readString();
        mCountry = parcel.readString();
        // Uses OnlineStatus's class loader to match the writeParcelable call in writeToParcel.
        mOnlineStatus = parcel.readParcelable(OnlineStatus.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(mMetro);
        parcel.writeString(mCity);
        parcel.writeString(mRegion);
        parcel.writeString(mCountry);
        parcel.writeParcelable(mOnlineStatus, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GiftProfile> CREATOR = new Parcelable.Creator<GiftProfile>() {
        @Override
        public GiftProfile createFromParcel(Parcel in) {
            return new GiftProfile(in);
        }

        @Override
        public GiftProfile[] newArray(int size) {
            return new GiftProfile[size];
        }
    };

    @Override
    public String toString() {
        return "GiftProfile{" +
                super.toString() +
                "mMetro=" + mMetro +
                ", mCity='" + mCity + '\'' +
                ", mRegion='" + mRegion + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mOnlineStatus=" + mOnlineStatus +
                '}';
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getMetro() {
        return mMetro;
    }

    public OnlineStatus getOnlineStatus() {
        return mOnlineStatus;
    }

    public String getRegion() {
        return mRegion;
    }
}
