/*
 * Holds a single flag saying whether the profile has a default photo. It is read from JSON with an
 * explicit default of false and carried in a Parcel as 1 or 0.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileMini implements MambaModel {

    public boolean hasDefaultPhoto;

    @Override
    public void extract(JSONObject jsonData) throws JSONException {
        // A missing key, or a value that is neither a boolean nor "true"/"false", yields false.
        this.hasDefaultPhoto = jsonData.optBoolean("hasDefaultPhoto", false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt( hasDefaultPhoto ? 1 : 0 );
    }

    private ProfileMini(Parcel in) {
        this.hasDefaultPhoto = in.readInt() == 1;
    }

    public ProfileMini() {
    }

    public static final Parcelable.Creator<ProfileMini> CREATOR = new Parcelable.Creator<ProfileMini>() {
        public ProfileMini createFromParcel(Parcel in) {
            return new ProfileMini(in);
        }

        public ProfileMini[] newArray(int size) {
            return new ProfileMini[size];
        }
    };
}
