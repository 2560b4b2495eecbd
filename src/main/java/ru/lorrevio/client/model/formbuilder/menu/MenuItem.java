/*
 * Holds a menu entry's display name and tag; extract fills them from a JSON object, and the
 * Parcelable methods pass the item between Android components.
 */
package ru.lorrevio.client.model.formbuilder.menu;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lorrevio.client.model.MambaModel;

public class MenuItem implements MambaModel
{

    public String name;      // title
    public String tag;

    public MenuItem()
    {
        // Do nothing
    }

    @Override
    public void extract(JSONObject object) throws JSONException
    {
        // optString does not throw on a missing key, so extract does not fail when name or tag is
        // absent.
        name = object.optString("name");    // title
        tag = object.optString("tag");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The private Parcel constructor reads name then tag, so this write order must stay the
        // same.
        dest.writeString(name);
        dest.writeString(tag);
    }

    private MenuItem(Parcel in)
    {
        name = in.readString();
        tag = in.readString();
    }

    public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>()
    {
        public MenuItem createFromParcel(Parcel in)
        {
            return new MenuItem(in);
        }

        public MenuItem[] newArray(int size)
        {
            return new MenuItem[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
