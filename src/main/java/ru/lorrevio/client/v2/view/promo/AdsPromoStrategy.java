/*
 * Picks ad promo slots for PromoItemsProvider, computing each slot only from the previous one, and
 * always returns the ads type.
 */
package ru.lorrevio.client.v2.view.promo;

import android.util.Pair;

/**
 * Places an ads promo at position 4, then every 11 items
 * (for vip the second one goes at position 10).
 */
public class AdsPromoStrategy implements PromoItemsProvider.PromoInjectionStrategy {

    public final boolean vip;

    public AdsPromoStrategy(boolean vip) {
        this.vip = vip;
    }

    @Override
    public Pair<Integer, Integer> getNextPromo(int lastPromoPosition, int count) {
        int position = computePosition(lastPromoPosition);
        // A slot is used only when it is below the current count: with 15 items plus promos, slot
        // 15 is refused, and with 16 it is accepted.
        if(count <= position) {
            return null;
        }

        return new Pair<>(position, getAdsPromoType(position));
    }

    public final int computePosition(int lastPosition) {
        if(lastPosition <= 0) {
            return 4;
        }

        // Non-vip gives slots 4, 15, 26; vip gives 4, 10, 21, 32, because a last position of 4 is
        // below 10.
        if(!vip || lastPosition >= 10) {
            return lastPosition + 11;
        }

        return 10;
    }

    public final Integer getAdsPromoType(int position) {
        return PromoItem.PROMO_TYPE_ADS;
    }
}
