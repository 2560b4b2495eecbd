/*
 * Wraps a list of match entries; the constructor keeps the given list reference itself, so later
 * changes to that list show through.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.model;

import java.util.List;

import ru.lorrevio.client.v2.network.api.data.IMatchBarMatch;

public class MatchSectionItem {
    public List<IMatchBarMatch> mItemList;

    public MatchSectionItem(List<IMatchBarMatch> items) {
        mItemList = items;
    }
}
