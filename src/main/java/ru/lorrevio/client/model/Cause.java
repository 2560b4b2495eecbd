/*
 * Holds a reason entry with a numeric id and text, built from JSON or passed between Android
 * components as a Parcelable through CREATOR.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class Cause implements MambaModel {
    public int causeId;
    public String text;

    public Cause() {
    }

    @Override
    public void extract(JSONObject source) throws JSONException {
        this.causeId = source.optInt("causeId");
        this.text = source.optString("text");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.causeId);
        dest.writeString(this.text);
    }

    /**
     * Must read an int then a string, the same order writeToParcel writes them.
     */
    public Cause(Parcel in) {
        this.causeId = in.readInt();
        this.text = in.readString();
    }

    public static final Creator<Cause> CREATOR = new Creator<Cause>() {
        public Cause createFromParcel(Parcel source) {
            return new Cause(source);
        }

        public Cause[] newArray(int size) {
            return new Cause[size];
        }
    };
}
