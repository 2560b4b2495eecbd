/*
 * Card item that holds an advertising slot at a fixed position. The ad starts as null and is
 * filled in later through setAd; until then AdCardViewHolder shows a loading state. The item
 * reports type CARD_TYPE_ADV and is always draggable.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.item;

import ru.lorrevio.client.v2.domain.social.advertising.IAd;

/**
 * Элемент, представляющий рекламное объявление
 */
public class AdCardItem extends CardItem {

    public int position;

    public IAd ad;

    public AdCardItem(int position) {
        this.position = position;
    }

    public void setAd(IAd ad) {
        this.ad = ad;
    }

    public IAd getAd() {
        return ad;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getType() {
        return CARD_TYPE_ADV;
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    @Override
    public String toString() {
        return "advertise";
    }
}
