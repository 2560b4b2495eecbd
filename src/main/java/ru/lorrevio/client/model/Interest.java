/*
 * Holds one interest item with a title, an id and whether the user likes it. extract parses it
 * from JSON and fills in defaults for missing keys. The Parcel form carries the title, the flag
 * and the id, in that order.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class Interest implements MambaModel {
    public String title;
    public boolean iLike;
    public String id;

    public Interest() {
    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        title = source.optString("title");
        iLike = source.optBoolean("iLike");
        id = source.optString("id");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The flag goes as an int between the two strings, 1 for true and 0 for false.
        dest.writeInt(this.iLike ? 1 : 0);
        dest.writeString(this.id);
    }

    /**
     * Must mirror writeToParcel: string, int flag, string; only 1 counts as true.
     */
    private Interest(Parcel in) {
        this.title = in.readString();
        this.iLike = in.readInt() == 1;
        this.id = in.readString();
    }

    public static final Creator<Interest> CREATOR = new Creator<Interest>() {
        public Interest createFromParcel(Parcel source) {
            return new Interest(source);
        }

        public Interest[] newArray(int size) {
            return new Interest[size];
        }
    };
}
