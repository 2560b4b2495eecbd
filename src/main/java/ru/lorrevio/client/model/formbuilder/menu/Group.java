/*
 * Builds a settings menu group from JSON and passes it between screens through a Parcel. extract
 * appends one MenuItem per entry of the "items" array, and each item fills itself through its own
 * extract. writeToParcel and the private Parcel constructor move that same list as a typed list.
 */
package ru.lorrevio.client.model.formbuilder.menu;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.MambaModel;

/**
 * A group of menu items of a settings form list. A missing "items" key leaves the group empty.
 */
public class Group implements MambaModel {

    /**
     * Created up front so that extract and the Parcel constructor can add to it directly. Calling
     * extract twice appends the second array's items after the first.
     */
    public List<MenuItem> items = new ArrayList<>();

    public Group() {
    }

    @Override
    public void extract(JSONObject object) throws JSONException {
        JSONArray array = object.optJSONArray("items");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            MenuItem item = new MenuItem();
            // getJSONObject throws JSONException for a non-object entry, which stops extraction
            // with the earlier items already added.
            item.extract(array.getJSONObject(i));
            items.add(item);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
    }

    private Group(Parcel in) {
        // Fills the existing list with items rebuilt by MenuItem.CREATOR, reading the format that
        // writeTypedList produces.
        in.readTypedList(items, MenuItem.CREATOR);
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Group{items=" + items + "}";
    }
}
