/*
 * One titled group of interests with a count, mapped from the JSON keys count, title and items,
 * which can also travel through an Android Parcel. The Parcel constructor reads count, then the
 * typed Interest list through Interest.CREATOR, then title, which is the order writeToParcel
 * writes them. getInterests exposes the Interest objects under their interface type.
 */
package ru.lorrevio.client.model.api.v5;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.v2.network.api.data.IInterest;
import ru.lorrevio.client.v2.network.api.data.IInterestsItem;

public class InterestsItem implements IInterestsItem, Parcelable {

    private static final String TAG = "InterestsItem";

    @SerializedName("count")
    private int count;

    @SerializedName("title")
    private String title;

    @SerializedName("items")
    private List<Interest> items;

    private List<IInterest> mInterestslist;

    /**
     * Starts from a new empty list for readTypedList to fill, so items is not null after
     * unparcelling; the cached interface list is not parcelled and gets rebuilt on demand.
     */
    public InterestsItem(Parcel parcel) {
        count      = parcel.readInt();
        items      = new ArrayList<>();
        parcel.readTypedList(items, Interest.CREATOR);
        title      = parcel.readString();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    /**
     * The first call copies items into mInterestslist (empty when items is null), and later calls
     * return that same list. The copy holds the same Interest objects, so setSelected on one is
     * seen through both lists, while adding or removing elements affects only the copy.
     */
    @Override
    public List<IInterest> getInterests() {
        if (mInterestslist == null) {
            if (this.items == null) {
                mInterestslist = new ArrayList<>();
            } else {
                mInterestslist = new ArrayList<>(items);
            }
        }
        return mInterestslist;
    }

    public static final Parcelable.Creator<InterestsItem> CREATOR = new Parcelable.Creator<InterestsItem>() {
        @Override
        public InterestsItem createFromParcel(Parcel in) {
            return new InterestsItem(in);
        }

        @Override
        public InterestsItem[] newArray(int size) {
            return new InterestsItem[size];
        }
    };

    /**
     * writeTypedList has each Interest write itself through its own writeToParcel; the order
     * count, list, title must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(count);
        dest.writeTypedList(items);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
