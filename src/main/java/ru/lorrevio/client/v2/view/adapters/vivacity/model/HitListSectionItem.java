package ru.lorrevio.client.v2.view.adapters.vivacity.model;

import ru.lorrevio.client.v2.network.api.data.IHitList;

/**
 * The visitors row of the activity list: the hit list and how many of its first items are new.
 */
public class HitListSectionItem {

    public IHitList mItemList;
    public int mUnreadCount;

    public HitListSectionItem(IHitList itemList, int unreadCount) {
        mItemList = itemList;
        mUnreadCount = unreadCount;
    }
}
