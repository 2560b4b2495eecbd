/*
 * Complaint model that extract fills from JSON and that can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order: cause,
 * entityId, kind, text. The nested Kind enum lists kind strings, which are compared with the raw
 * kind field through equalsName.
 */
package ru.lorrevio.client.model.response.v5;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class Complaint implements MambaModel {

    public enum Kind {
        ANKETA("anketa"), MESSAGE("message"), PHOTO("photo"), DIARY("diary");

        private final String name;

        Kind(String s) {
            name = s;
        }

        /**
         * The match is case-sensitive and returns false for null. For example,
         * PHOTO.equalsName("photo") is true but PHOTO.equalsName("Photo") is false.
         */
        public boolean equalsName(String other) {
            return other != null && name.equals(other);
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    public int cause;
    public int entityId;
    public String kind;
    public String text;

    public Complaint() {
    }

    @Override
    public void extract(JSONObject jsonData) throws JSONException {
        // The opt getters never throw on a missing key: absent numbers become 0 and absent strings
        // become empty, so extract tolerates partial JSON.
        cause = jsonData.optInt("cause");
        entityId = jsonData.optInt("entityId");
        kind = jsonData.optString("kind");
        text = jsonData.optString("text");
    }

    public static final Parcelable.Creator<Complaint> CREATOR = new Parcelable.Creator<Complaint>() {
        public Complaint createFromParcel(Parcel in) {
            return new Complaint(in);
        }

        public Complaint[] newArray(int size) {
            return new Complaint[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cause);
        dest.writeInt(this.entityId);
        dest.writeString(this.kind);
        dest.writeString(this.text);
    }

    public Complaint(Parcel in) {
        this.cause = in.readInt();
        this.entityId = in.readInt();
        this.kind = in.readString();
        this.text = in.readString();
    }
}
