/*
 * Chooses positions and types for non-ad promos. The available types are fixed at construction
 * from the two flags. getNextPromo draws the next type from a shuffled queue, so each type appears
 * once per round, and the queue refills itself when it runs empty.
 */
package ru.lorrevio.client.v2.view.promo;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;

public class OnlyPromoStrategy implements PromoItemsProvider.PromoInjectionStrategy {

    public static final String TAG = OnlyPromoStrategy.class.getSimpleName();

    /**
     * The male flag gives photoline and feature-photo. Otherwise the list is buy-vip plus either
     * those two (with a photo) or add-photo (without).
     */
    public int[] promoTypes;

    public List<Integer> promoQueue = new ArrayList<>();

    public OnlyPromoStrategy(boolean sexIsMale, boolean hasPhoto) {
        LogHelper.d(TAG, String.format("Create OnlyPromoStrategy(vip %s, photo: %s)", String.valueOf(sexIsMale), String.valueOf(hasPhoto)));

        this.promoTypes = buildAvailablePromoTypes(sexIsMale, hasPhoto);
        // -1 matches no promo type, so the first round holds every type.
        refillQueue(-1);
    }

    /**
     * Appends to the queue instead of replacing it, and leaves out the type just shown so that
     * type cannot repeat across a round boundary.
     */
    public final void refillQueue(int exclude) {
        for(int type : promoTypes) {
            if(exclude != type) {
                promoQueue.add(type);
            }
        }

        Collections.shuffle(promoQueue);
    }

    public final int[] buildAvailablePromoTypes(boolean sexIsMale, boolean hasPhoto) {
        List<Integer> promoTypes = new ArrayList<>();

        if(sexIsMale) {
            promoTypes.add(PromoItem.PROMO_TYPE_RIDE_ON_PHOTOLINE);
            promoTypes.add(PromoItem.PROMO_TYPE_FEATURE_PHOTO);
        } else {
            promoTypes.add(PromoItem.PROMO_TYPE_BUY_VIP_STATUS);

            if(hasPhoto) {
                promoTypes.add(PromoItem.PROMO_TYPE_RIDE_ON_PHOTOLINE);
                promoTypes.add(PromoItem.PROMO_TYPE_FEATURE_PHOTO);
            } else {
                promoTypes.add(PromoItem.PROMO_TYPE_ADD_PHOTO);
            }
        }

        int[] array = new int[promoTypes.size()];
        for(int i = 0; i < promoTypes.size(); i++) {
            array[i] = promoTypes.get(i);
        }

        LogHelper.v(TAG, "Available promos: " + Arrays.toString(array));
        return array;
    }

    @Override
    public Pair<Integer, Integer> getNextPromo(int lastPosition, int count) {
        if(promoTypes.length == 0) {
            return null;
        }

        int position;
        if(lastPosition <= 0) {
            position = 4;
        } else {
            // A single type spaces promos 21 apart instead of 11, giving 4, 25, 46 instead of 4,
            // 15, 26.
            position = lastPosition + (promoTypes.length > 1 ? 11 : 21);
        }

        if(count <= position) {
            return null;
        }

        return new Pair<>(position, getPromoType());
    }

    public int getPromoType() {
        if(promoTypes.length == 1) {
            return promoTypes[0];
        }

        // With two types each refill holds only the other one, so they alternate: from queue [4,
        // 2], taking 4 and then 2 empties it, and the refill excludes 2, so 4 comes next.
        int type = promoQueue.remove(0);
        if(promoQueue.isEmpty()) {
            refillQueue(type);
        }

        return type;
    }
}
