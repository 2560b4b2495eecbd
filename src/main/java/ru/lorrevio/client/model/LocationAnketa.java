/*
 * Holds the location part of a profile as country, region, city and metro ids plus a name. extract
 * reads each from JSON, with missing ids set to 0. The Parcel form writes the four ids and then
 * the name.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.util.LogHelper;

public class LocationAnketa implements MambaModel {
    private static final String TAG = LocationAnketa.class.getSimpleName();

    public int country_id;
    public int region_id;
    public int city_id;
    public String name;
    public int metro_id;

    public LocationAnketa() {
    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        // A null source is handed to LogHelper before any field is read.
        if (null == source)
            LogHelper.logAndThrowJsonIsNullError(TAG);

        country_id = source.optInt("country_id");
        region_id = source.optInt("region_id");
        city_id = source.optInt("city_id");
        metro_id = source.optInt("metro_id");
        name = source.optString("name");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // metro_id is written fourth although declared last; the Parcel constructor reads in this
        // same order, and only that match matters.
        dest.writeInt(this.country_id);
        dest.writeInt(this.region_id);
        dest.writeInt(this.city_id);
        dest.writeInt(this.metro_id);
        dest.writeString(this.name);
    }

    /**
     * Mirrors writeToParcel: country, region, city, metro, then name.
     */
    private LocationAnketa(Parcel in) {
        this.country_id = in.readInt();
        this.region_id = in.readInt();
        this.city_id = in.readInt();
        this.metro_id = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<LocationAnketa> CREATOR = new Creator<LocationAnketa>() {
        public LocationAnketa createFromParcel(Parcel source) {
            return new LocationAnketa(source);
        }

        public LocationAnketa[] newArray(int size) {
            return new LocationAnketa[size];
        }
    };

}
