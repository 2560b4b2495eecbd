/*
 * Holds a user's online flag and status text, read leniently with opt* accessors and carried as a
 * Parcelable. Unlike most sibling models, its Parcel constructor is public, so code outside
 * CREATOR can build it from a Parcel.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.util.LogHelper;

public class OnlineStatus implements MambaModel {
    
    private static final String TAG = "OnlineStatus";

    public boolean online;
    public String status;

    @Override
    public void extract(JSONObject jsonData) throws JSONException {
        // A null input is handed to LogHelper with this class's TAG before any field is read.
        if (jsonData == null) {
            LogHelper.logAndThrowJsonIsNullError(TAG);
        }
        // A missing "online" key gives false, and a missing "status" key gives an empty string.
        this.online = jsonData.optBoolean("online");
        this.status = jsonData.optString("status");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as 1 or 0, and the constructor reads only 1 as true.
        dest.writeInt(this.online ? 1 : 0);
        dest.writeString(this.status);
    }

    public OnlineStatus(Parcel in) {
        this.online = in.readInt() == 1;
        this.status = in.readString();
    }

    public OnlineStatus() {
    }

    public static final Parcelable.Creator<OnlineStatus> CREATOR = new Parcelable.Creator<OnlineStatus>() {
        public OnlineStatus createFromParcel(Parcel in) {
            return new OnlineStatus(in);
        }

        public OnlineStatus[] newArray(int size) {
            return new OnlineStatus[size];
        }
    };
}
