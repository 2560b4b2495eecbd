/*
 * Visitors of the user for one period, with their totals; more items can be added after the data
 * is read.
 */
package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.api.IHitListItem;
import ru.lorrevio.client.model.api.v6.HitListItem;
import ru.lorrevio.client.model.api.v6.HitListStatTotals;

/**
 * Visitors of the user for one period.
 */
public interface IHitList {

    List<IHitListItem> getHitListItems();
    /**
     * Takes the concrete v6 items, while getHitListItems hands them out as IHitListItem.
     */
    void addHitListItem(List<HitListItem> items);
    HitListStatTotals getHitListStatTotals();
    String getPeriod();
}
