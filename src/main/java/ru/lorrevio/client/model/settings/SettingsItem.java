/*
 * Holds a settings entry's name and tag, filled by Gson from the "name" and "tag" JSON keys, by
 * the two-argument constructor, or from a Parcel.
 */
package ru.lorrevio.client.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SettingsItem implements Parcelable {

    @SerializedName("tag")
    private String mTag;
    @SerializedName("name")
    private String mName;

    public SettingsItem() {
    }

    public String getName() {
        return mName;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Takes name first and tag second, the opposite of the order in which the fields are declared.
     */
    public SettingsItem(String name, String tag) {
        super();
        mName = name;
        mTag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before tag and the Parcel constructor reads them back in the same order;
        // changing one side alone would swap the two values.
        dest.writeString(mName);
        dest.writeString(mTag);

    }

    public SettingsItem(Parcel src) {
        mName = src.readString();
        mTag = src.readString();
    }

    public static final Parcelable.Creator<SettingsItem> CREATOR = new Parcelable.Creator<SettingsItem>() {
        @Override
        public SettingsItem createFromParcel(Parcel source) {
            return new SettingsItem(source);
        }

        @Override
        public SettingsItem[] newArray(int size) {
            return new SettingsItem[size];
        }
    };

}
