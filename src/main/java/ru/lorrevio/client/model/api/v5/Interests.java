/*
 * Top-level interests response: a count and a list of titled groups, mapped from the JSON keys
 * count and items. getInterestsItems exposes the groups under their interface type, and
 * getInterests flattens every group into one list holding only the selected interests.
 */
package ru.lorrevio.client.model.api.v5;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.v2.network.api.data.IInterest;
import ru.lorrevio.client.v2.network.api.data.IInterests;
import ru.lorrevio.client.v2.network.api.data.IInterestsItem;

public class Interests implements IInterests {

    private static final String TAG = "Interests";

    @SerializedName("count")
    private int count;

    @SerializedName("items")
    private List<InterestsItem> items;

    private List<IInterestsItem> mInterestslist;

    /**
     * Builds a fresh list on every call, walking groups in order and each group's interests in
     * order; groups [a (selected), b] and [c (selected)] give [a, c]. A null items gives an empty
     * list.
     */
    @Override
    public List<IInterest> getInterests() {
        List<IInterest> list = new ArrayList<>(1200);  //TODO вынести?
        if (items == null)
            return list;
        for (InterestsItem item : items){
            List<IInterest> tempList = new ArrayList<>(item.getInterests());
            for (IInterest interest : tempList){
                if (interest.isSelected())
                    list.add(interest);
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    /**
     * The first call copies items into mInterestslist (an empty list when items is null), and
     * later calls return that same instance, so edits to the returned list persist across calls
     * but never reach items.
     */
    @Override
    public List<IInterestsItem> getInterestsItems() {
        if (mInterestslist == null) {
            if (this.items == null) {
                mInterestslist = new ArrayList<>();
            } else {
                mInterestslist = new ArrayList<>(items);
            }
        }

        return mInterestslist;
    }

}
