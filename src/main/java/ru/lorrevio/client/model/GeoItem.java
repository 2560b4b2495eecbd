/*
 * Holds a geographic list entry with key, value, display name and two flags. Gson fills it through
 * the serialized names, extract fills it from JSON, and the Parcel form carries it field by field.
 * extract reads the flag from isLastLevel and leaves name unset, while Gson uses last and
 * displayName, so the two paths expect different JSON shapes.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoItem implements MambaModel {
    public String key;
    public String val;

    @SerializedName("displayName")
    public String name;

    @SerializedName("last")
    public boolean isLastLevel;

    @SerializedName("available")
    public boolean available;

    public GeoItem() {
    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        key = source.optString("key");
        val = source.optString("val");
        // Missing flags give false; missing key or val give an empty string.
        isLastLevel = source.optBoolean("isLastLevel");
        available = source.optBoolean("available");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.val);
        dest.writeString(this.name);
        dest.writeInt(this.isLastLevel ? 1 : 0);
        dest.writeInt(this.available ? 1 : 0);
    }

    /**
     * Reads in the same order as writeToParcel; only 1 counts as true.
     */
    private GeoItem(Parcel in) {
        this.key = in.readString();
        this.val = in.readString();
        this.name = in.readString();
        this.isLastLevel = in.readInt() == 1;
        this.available = in.readInt() == 1;
    }

    public static final Creator<GeoItem> CREATOR = new Creator<GeoItem>() {
        public GeoItem createFromParcel(Parcel source) {
            return new GeoItem(source);
        }

        public GeoItem[] newArray(int size) {
            return new GeoItem[size];
        }
    };

}
