/*
 * Wraps one visitor hit for list display. It adds a checked flag and an adapter position that
 * callers set, and it keeps the hit type read once from the item at construction.
 */
package ru.lorrevio.client.v2.view.visitors.adapters.wrappers;

import ru.lorrevio.client.model.api.IHitListItem;

public class VisitorWrapper {

    // Данные посетителя
    public final IHitListItem mHitItem;

    // Данные о выделении элемента
    public boolean mIsChecked;

    // Данные позиции элемента в списке
    public int mTempPositionInAdapter;

    // Тип хита
    public String mHitType;

    /**
     * hitItem must not be null, because its hit type is read here; a new wrapper starts unchecked
     * at position 0.
     */
    public VisitorWrapper(IHitListItem hitItem) {
        mHitItem = hitItem;
        mTempPositionInAdapter = 0;
        mIsChecked = false;
        mHitType = mHitItem.getHitTypeString();
    }

    /**
     * Joins the last hit timestamp, the user id and getHintType() with commas in that order,
     * giving "T,U,H"; getUser() must not return null.
     */
    public String getHitIdentifyInfo() {
        return mHitItem.getLastHitTimestamp() + "," + mHitItem.getUser().getUserId() + "," + mHitItem.getHintType();
    }

    public IHitListItem getHitItem() {
        return mHitItem;
    }

    public String getHitType() {
        return mHitType;
    }

    public int getTempPositionInAdapter() {
        return mTempPositionInAdapter;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    /**
     * Only stores the value; nothing here keeps it in step with the adapter.
     */
    public void setTempPositionInAdapter(int tempPositionInAdapter) {
        this.mTempPositionInAdapter = tempPositionInAdapter;
    }

    @Override
    public String toString() {
        return "VisitorWrapper{" +
                "mHitItem=" + mHitItem +
                ", mIsChecked=" + mIsChecked +
                ", mTempPositionInAdapter=" + mTempPositionInAdapter +
                ", mHitType=" + mHitType +
                '}';
    }
}
