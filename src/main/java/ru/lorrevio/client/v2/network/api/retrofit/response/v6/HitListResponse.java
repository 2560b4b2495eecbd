/*
 * Parses a hit list reply into a list of items, stat totals and a period string, and serves them
 * through IHitList. The items are kept as concrete HitListItem objects and are copied into a list
 * of the interface type each time they are read.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.IHitListItem;
import ru.lorrevio.client.model.api.v6.HitListItem;
import ru.lorrevio.client.model.api.v6.HitListStatTotals;
import ru.lorrevio.client.v2.network.api.data.IHitList;

public class HitListResponse extends RetrofitResponseApi6 implements IHitList {

    @SerializedName("items")
    private List<HitListItem> mListItems;

    @SerializedName("statTotals")
    private HitListStatTotals mStatTotals;

    @SerializedName("period")
    private String mPeriod;

    public HitListResponse() {
    }

    @Override
    public List<IHitListItem> getHitListItems() {
        // A new ArrayList is built on every call, and a missing items key gives an empty list
        // rather than null.
        List<IHitListItem> hitListItems = new ArrayList<>();
        if (mListItems == null) {
            return hitListItems;
        }
        // Copied element by element because a List<HitListItem> cannot be returned as a
        // List<IHitListItem>; Java generics are invariant.
        for (IHitListItem matchBarMatch : mListItems) {
            hitListItems.add(matchBarMatch);
        }
        return hitListItems;
    }

    @Override
    public void addHitListItem(List<HitListItem> items) {
        mListItems = items;
    }

    @Override
    public HitListStatTotals getHitListStatTotals() {
        return mStatTotals;
    }

    @Override
    public String getPeriod() {
        return mPeriod;
    }
}
