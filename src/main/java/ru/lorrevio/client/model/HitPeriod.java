/*
 * Holds a period entry with a numeric key, a name, a visitor count and a current flag. extract
 * turns the key text into an int and falls back to DAY, after logging, when it is not a number.
 * The object is parcelled field by field.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.util.LogHelper;

public class HitPeriod implements MambaModel {
    /**
     * Keys are negative numbers; DAY is both the starting key and the fallback for an unparsable
     * one.
     */
    public static final int DAY = -1;
    public static final int WEEK = -7;
    public static final int MONTH = -30;

    /**
     * Stays DAY when the JSON has no key.
     */
    public int key = DAY;
    public String name;
    public int countVisitors;
    public boolean isCurrent;

    public HitPeriod() {
    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        if (source.has("key")) {
            try {
                // optString yields the value as text, so both a string and a number parse;
                // example: "-7" gives the WEEK value, while "week" throws NumberFormatException
                // and lands in the catch.
                key = Integer.parseInt(source.optString("key"));
            } catch (NumberFormatException nfe) {
                // Logs the raw key before falling back to DAY.
                LogHelper.i(HitPeriod.class.getSimpleName(), "Try parse key to int; key: " + source.getString("key"));
                key = DAY;
            }
        }
        name = source.optString("name");
        countVisitors = source.optInt("countVisitors");
        // Read from the JSON name current, not isCurrent.
        isCurrent = source.optBoolean("current");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.key);
        dest.writeString(this.name);
        dest.writeInt(this.countVisitors);
        dest.writeInt(this.isCurrent ? 1 : 0);
    }

    /**
     * Reads key, name, countVisitors and the flag in the order writeToParcel writes them; only 1
     * counts as true.
     */
    private HitPeriod(Parcel in) {
        this.key = in.readInt();
        this.name = in.readString();
        this.countVisitors = in.readInt();
        this.isCurrent = in.readInt() == 1;
    }

    public static final Creator<HitPeriod> CREATOR = new Creator<HitPeriod>() {
        public HitPeriod createFromParcel(Parcel source) {
            return new HitPeriod(source);
        }

        public HitPeriod[] newArray(int size) {
            return new HitPeriod[size];
        }
    };

    @Override
    public String toString() {
        return "HitPeriod{" +
                "key=" + key +
                ", name='" + name + '\'' +
                ", countVisitors=" + countVisitors +
                ", isCurrent=" + isCurrent +
                '}';
    }
}
