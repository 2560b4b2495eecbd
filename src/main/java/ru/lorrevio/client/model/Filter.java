/*
 * Holds a selectable filter with a name and tag, parsed from JSON and parcelled. resid is neither
 * read from JSON nor written to the Parcel, so after extract or unparcelling it stays -1 unless a
 * caller sets it.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class Filter implements MambaModel {
    public boolean selected;
    public String name;
    public String tag;
    /**
     * The initializer also runs for the Parcel constructor, which is why an unparcelled Filter has
     * -1 here.
     */
    public int resid = -1;

    public Filter() {
    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        this.selected = source.optBoolean("selected");
        this.name = source.optString("name");
        this.tag = source.optString("tag");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes as an int, 1 for true and 0 for false; the Parcel constructor treats
        // only 1 as true.
        dest.writeInt(this.selected ? 1 : 0);
        dest.writeString(this.name);
        dest.writeString(this.tag);
    }

    /**
     * Reads selected, name and tag in the same order writeToParcel writes them.
     */
    private Filter(Parcel in) {
        this.selected = in.readInt() == 1;
        this.name = in.readString();
        this.tag = in.readString();
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    @Override
    public String toString() {
        return "Filter{" +
                "selected=" + selected +
                ", name='" + name + '\'' +
                ", tag='" + tag + '\'' +
                ", resid=" + resid +
                '}';
    }
}
