/*
 * Holds one list section's header, its item list and a promo flag, while subclasses supply the
 * numeric view types for the header, items and promo. Items can be appended to the current list,
 * or the list can be replaced: updateItem leaves exactly one item and updateItems leaves a copy of
 * the given list. getItems returns the live list, not a copy.
 */
package ru.lorrevio.client.v2.view.adapters.sectioning.section;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSection<ModelClass, HeaderClass> {

    public HeaderClass header;
    protected List<ModelClass> mItems;
    protected boolean mHasPromo;

    public BaseSection(List<ModelClass> items, HeaderClass header, boolean hasPromo) {
        // Stored as given, so addItem and addItems change the caller's list until updateItem or
        // updateItems replaces it.
        mItems = items;
        this.header = header;
        mHasPromo = hasPromo;
    }

    /** Use this method if there is only one item can be in the section. If not, use addItem() method. */
    public void updateItem(ModelClass item) {
        mItems = new ArrayList<>();
        mItems.add(item);
    }

    public void addItem(ModelClass item) {
        mItems.add(item);
    }

    public void addItems(List<ModelClass> items) {
        mItems.addAll(items);
    }

    public HeaderClass getHeader() {
        return header;
    }

    public abstract int getHeaderType();

    public abstract int getType(int itemPositionInSection);

    public List<ModelClass> getItems() {
        return mItems;
    }

    public int getItemsCount() {
        return mItems.size();
    }

    public boolean hasPromo() {
        return mHasPromo;
    }

    public abstract int getPromoType();

    public void setPromoEnable(boolean hasPromo) {
        mHasPromo = hasPromo;
    }

    public void updateItems(List<ModelClass> items) {
        // The copy keeps later changes to the caller's list out of this section.
        mItems = new ArrayList<>(items);
    }

}
