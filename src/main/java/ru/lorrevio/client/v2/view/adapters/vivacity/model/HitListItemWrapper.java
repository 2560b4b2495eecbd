/*
 * Pairs a hit-list item with a read flag so a list can track read state per entry; both fields are
 * public and mutable, so code can also change them without the setters.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.model;

import ru.lorrevio.client.model.api.IHitListItem;

public class HitListItemWrapper {
    public IHitListItem hitListItem;
    public boolean readed;

    public HitListItemWrapper(IHitListItem hitListItem, boolean readed) {
        this.hitListItem = hitListItem;
        this.readed = readed;
    }

    public IHitListItem getHitListItem() {
        return hitListItem;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setHitListItem(IHitListItem hitListItem) {
        this.hitListItem = hitListItem;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }
}
