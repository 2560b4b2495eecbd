/*
 * Holds only a country id, read from JSON as 0 when absent or not numeric, and parcelled as a
 * single int.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class MambaProfileLocation implements MambaModel {
    public int country_id;

    public MambaProfileLocation() {

    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        country_id = source.optInt("country_id");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds objects through the private Parcel constructor, which reads the one int that
     * writeToParcel writes.
     */
    public static final Creator<MambaProfileLocation> CREATOR = new Creator<MambaProfileLocation>(){

        @Override
        public MambaProfileLocation createFromParcel(Parcel source) {
            return new MambaProfileLocation(source);
        }

        @Override
        public MambaProfileLocation[] newArray(int size) {
            return new MambaProfileLocation[size];
        }
    };
    private MambaProfileLocation(Parcel in) {
        this.country_id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(country_id);
    }
}
