/*
 * Holds a key and a name, filled by Gson (name goes to hitName), by extract from JSON, or from a
 * Parcel.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class LastHitSource implements MambaModel{

    private String key;

    @SerializedName("name")
    private String hitName;

    public LastHitSource() {}

    @Override
    public void extract(JSONObject source) throws JSONException {
        // Uses getString, not optString, so a missing key or name throws JSONException; if key is
        // missing, hitName is not set either.
        key = source.getString("key");
        hitName = source.getString("name");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(hitName);
    }

    /**
     * Reads key then name, the order writeToParcel writes them.
     */
    public LastHitSource(Parcel in) {
        key = in.readString();
        hitName = in.readString();
    }

    public static final Creator<LastHitSource> CREATOR = new Creator<LastHitSource>() {

        @Override
        public LastHitSource createFromParcel(Parcel source) {
            return new LastHitSource(source);
        }

        @Override
        public LastHitSource[] newArray(int size) {
            return new LastHitSource[size];
        }
    };

    public String getHitName() {
        return hitName;
    }

    public String getKey() {
        return key;
    }
}
