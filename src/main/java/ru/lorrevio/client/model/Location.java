/*
 * Holds a key and value pair compared by value. equals and hashCode both use key and val, with
 * null treated as a value of its own. toString shows only val, and the pair can be parcelled.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Location implements Parcelable {
    /**
     * Caches the computed hash; 0 means it has not been computed yet.
     */
    private int hashCode;

    public String key;
    public String val;

    public Location() {
        // The no-argument form starts both fields as empty strings rather than null.
        this("", "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof Location))
            return false;

        Location location = (Location) o;

        return (this.key == null ? location.key == null : this.key.equals(location.key))
                && (this.val == null ? location.val == null : this.val.equals(location.val));
    }

    @Override
    public int hashCode() {
        // The cache is filled on first use and not refreshed if key or val change later; a result
        // of exactly 0 is recomputed on every call. Example: both fields null give 31 * (31 * 137)
        // = 131657.
        if (hashCode == 0) {
            int result = 137;
            result = 31 * result + (this.key == null ? 0 : this.key.hashCode());
            result = 31 * result + (this.val == null ? 0 : this.val.hashCode());
            hashCode = result;
        }

        return hashCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.val);
    }

    public Location(String key, String val) {
        this.key = key;
        this.val = val;
    }

    private Location(Parcel in) {
        this.key = in.readString();
        this.val = in.readString();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public String toString() {
        // Returns val alone, which may be null.
        return val;
    }
}
