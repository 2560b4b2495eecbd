/*
 * Models one selectable option with a key, a display name, a selected flag and an enabled flag;
 * extract fills it from a JSON object, and the Parcelable methods carry it between Android
 * components. Equality and hash code depend only on the key, so variants with different names or
 * flags still compare equal.
 */
package ru.lorrevio.client.model.formbuilder;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class Variant implements MambaModel {

    public String key;
    public String name;
    public boolean selected;
    /**
     * Starts true and is not read by extract, so it changes only through setEnabled or the parcel.
     */
    private boolean mIsEnabled = true;

    public Variant()
    {
        // Do nothing
    }

    @Override
    public void extract(JSONObject object) throws JSONException
    {
        key = object.optString("key");
        name = object.optString("name");
        selected = object.optBoolean("selected");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(key);
        dest.writeString(name);
        // Booleans are written as 1 or 0, and the private Parcel constructor must read these four
        // values in this same order.
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(mIsEnabled ? 1 : 0);
    }

    private Variant(Parcel in)
    {
        key = in.readString();
        name = in.readString();
        selected = in.readInt() == 1;
        mIsEnabled = in.readInt() == 1;
    }

    public static final Parcelable.Creator<Variant> CREATOR = new Parcelable.Creator<Variant>()
    {
        public Variant createFromParcel(Parcel in)
        {
            return new Variant(in);
        }

        public Variant[] newArray(int size)
        {
            return new Variant[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public int hashCode()
    {
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof Variant))
            return false;

        Variant variant = (Variant) o;

        // True when both keys are null or both are equal strings; name and flags are ignored,
        // matching hashCode.
        return !(key != null ? !key.equals(variant.key) : variant.key != null);
    }

    public void setEnabled(boolean enabled)
    {
        mIsEnabled = enabled;
    }

    public boolean isEnabled()
    {
        return mIsEnabled;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    @Override
    public String toString()
    {
        // The number shown is the key's hash, so variants with equal keys print the same number.
        return "Variant[" + hashCode() + "]{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", selected=" + selected +
                ", mIsEnabled=" + mIsEnabled +
                '}';
    }
}
