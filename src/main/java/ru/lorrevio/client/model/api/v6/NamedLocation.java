/*
 * Carries a location as numeric country, region, city and metro ids, a location string and the
 * matching names, filled by Gson from JSON and also passed through Android Parcels and Java
 * serialization. writeToParcel and the Parcel constructor must list all nine fields in the same
 * order, because a Parcel is read back by position; CREATOR is the entry point Android uses to
 * rebuild instances.
 */
package ru.lorrevio.client.model.api.v6;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.lorrevio.client.model.api.INamedLocation;

public class NamedLocation implements INamedLocation, Serializable, Parcelable {

    @SerializedName("country")
    private int mCountry;

    @SerializedName("region")
    private int mRegion;

    @SerializedName("city")
    private int mCity;

    @SerializedName("metro")
    private int mMetro;

    @SerializedName("location")
    private String mLocation;

    @SerializedName("countryName")
    private String mCountryName;

    @SerializedName("regionName")
    private String mRegionName;

    @SerializedName("cityName")
    private String mCityName;

    @SerializedName("metroName")
    private String mMetroName;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, four ints and then five
     * strings; adding a field means changing both methods together, or values shift into the wrong
     * fields.
     */
    public NamedLocation(Parcel source) {
        mCountry = source.readInt();
        mRegion = source.readInt();
        mCity = source.readInt();
        mMetro = source.readInt();
        mLocation = source.readString();
        mCountryName = source.readString();
        mRegionName = source.readString();
        mCityName = source.readString();
        mMetroName = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the Parcel layout the constructor reads back; a null string is
        // written as null and read back as null.
        dest.writeInt(mCountry);
        dest.writeInt(mRegion);
        dest.writeInt(mCity);
        dest.writeInt(mMetro);
        dest.writeString(mLocation);
        dest.writeString(mCountryName);
        dest.writeString(mRegionName);
        dest.writeString(mCityName);
        dest.writeString(mMetroName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Required by the Parcelable contract to rebuild instances; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<NamedLocation> CREATOR = new Creator<NamedLocation>() {
        @Override
        public NamedLocation createFromParcel(Parcel source) {
            return new NamedLocation(source);
        }

        @Override
        public NamedLocation[] newArray(int size) {
            return new NamedLocation[size];
        }
    };

    @Override
    public int getCity() {
        return mCity;
    }

    @Override
    public String getCityName() {
        return mCityName;
    }

    @Override
    public int getCountry() {
        return mCountry;
    }

    @Override
    public String getCountryName() {
        return mCountryName;
    }

    @Override
    public String getLocation() {
        return mLocation;
    }

    @Override
    public int getMetro() {
        return mMetro;
    }

    @Override
    public String getMetroName() {
        return mMetroName;
    }

    @Override
    public int getRegion() {
        return mRegion;
    }

    @Override
    public String getRegionName() {
        return mRegionName;
    }


}
