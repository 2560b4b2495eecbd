/*
 * Carries paging state (id, limit, offset, changed and navActive), filled either from a JSON
 * object by extract or rebuilt from a Parcel. writeToParcel and the Parcel constructor must keep
 * the same field order: one long followed by four ints.
 */
package ru.lorrevio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchNavigation implements MambaModel {

    public long changed;

    public int id;

    public int limit;

    public int offset;

    public int navActive;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(changed);
        dest.writeInt(id);
        dest.writeInt(limit);
        dest.writeInt(offset);
        dest.writeInt(navActive);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: long changed, then id, limit, offset
     * and navActive. Swapping any pair would silently mix up the values.
     */
    public SearchNavigation(Parcel in) {
        changed = in.readLong();
        id = in.readInt();
        limit = in.readInt();
        offset = in.readInt();
        navActive = in.readInt();
    }

    public SearchNavigation(){
    }

    /**
     * changed is optional and becomes 0 when absent. getInt throws JSONException when id, limit,
     * offset or navActive is missing or cannot be read as an int. Fields assigned before the
     * failing key keep their new values.
     */
    @Override
    public void extract(JSONObject json) throws JSONException {
        changed = json.optLong("changed");
        id = json.getInt("id");
        limit = json.getInt("limit");
        offset = json.getInt("offset");
        navActive = json.getInt("navActive");
    }

    public static final Parcelable.Creator<SearchNavigation> CREATOR = new Parcelable.Creator<SearchNavigation>() {
        @Override
        public SearchNavigation createFromParcel(Parcel in) {
            return new SearchNavigation(in);
        }

        @Override
        public SearchNavigation[] newArray(int size) {
            return new SearchNavigation[size];
        }
    };

    @Override
    public String toString() {
        return "SearchNavigation{" +
                "changed=" + changed +
                ", id=" + id +
                ", limit=" + limit +
                ", offset=" + offset +
                ", navActive=" + navActive +
                '}';
    }
}
