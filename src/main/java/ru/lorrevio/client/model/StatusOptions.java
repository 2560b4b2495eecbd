/*
 * Holds a key/value pair with a current flag and passes it between components as a Parcelable.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusOptions implements Parcelable {

    public String key;

    public String value;

    public boolean current;

    /**
     * Defaults both strings to empty rather than null. current stays false.
     */
    public StatusOptions(){
        this("", "");
    }

    public StatusOptions(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.key);
        parcel.writeString(this.value);
        // The boolean is stored as 1 or 0. The reader treats only 1 as true.
        parcel.writeInt(current ? 1 : 0);
    }

    private StatusOptions(Parcel parcel) {
        this.key = parcel.readString();
        this.value = parcel.readString();
        this.current = parcel.readInt() == 1;
    }

    public static final Parcelable.Creator<StatusOptions> CREATOR
            = new Parcelable.Creator<StatusOptions>() {
        public StatusOptions createFromParcel(Parcel in) {
            return new StatusOptions(in);
        }

        public StatusOptions[] newArray(int size) {
            return new StatusOptions[size];
        }
    };
}
