/*
 * Keeps a list of ordinary items plus promo items placed at absolute positions in the combined
 * list. Promos are keyed by combined position, and a combined position is turned into an item
 * index by counting the promos at or before it. A PromoInjectionStrategy decides where the next
 * promo goes and a PromoItemsFactory creates it. Injection runs when items are added and when a
 * strategy is set, and it continues from lastPromoPosition.
 */
package ru.lorrevio.client.v2.view.promo;

import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;

public class PromoItemsProvider<ItemType> {

    public static final String TAG = PromoItemsProvider.class.getSimpleName();

    public List<ItemType> items = new LinkedList<>();

    /**
     * Keys are combined positions. SparseArray keeps its keys in ascending order, which
     * countPromosBefore and remove rely on.
     */
    public SparseArray<PromoItem> promoItems = new SparseArray<>();

    /**
     * -1 means no promo has been placed yet; both strategies treat any value at or below 0 as a
     * request for the first slot.
     */
    public int lastPromoPosition = -1;

    public PromoInjectionStrategy promoStrategy;

    public PromoItemsFactory itemsFactory;

    /**
     * The factory must be non-null, because its class name is read for the log.
     */
    public PromoItemsProvider(PromoItemsFactory itemsFactory) {
        LogHelper.d(TAG, "Set promo items factory: " + itemsFactory.getClass().getSimpleName());
        this.itemsFactory = itemsFactory;
    }

    /**
     * Counts promos at or before position, stopping at the first larger key because the keys are
     * sorted. With promos at 4 and 15, position 10 gives 1 and position 15 gives 2.
     */
    public final int countPromosBefore(int position) {
        int count = 0;
        for(int i = 0; i < promoItems.size(); i++) {
            if(position < promoItems.keyAt(i)) {
                break;
            }

            count++;
        }
        return count;
    }

    /**
     * Add new items to end of view
     */
    public void add(@NonNull Collection<ItemType> items) {
        LogHelper.v(TAG, "Add new items, count: " + items.size());
        this.items.addAll(items);
        injectPromos();
    }

    public final void injectPromos() {
        if(promoStrategy == null || itemsFactory == null) {
            LogHelper.v(TAG, "Can not inject promos: "
                    + (itemsFactory == null ? "PromoItemsFactory empty" : "")
                    + (promoStrategy == null ? "PromoInjectionStrategy empty" : ""));
            return;
        }

        Pair<Integer, Integer> nextPromo;
        // Each placed promo raises getCount by one. With 20 items and non-vip ads, slot 4 is
        // placed at count 20, slot 15 at count 21, and slot 26 is refused at count 22, which ends
        // the loop.
        while ((nextPromo = promoStrategy.getNextPromo(lastPromoPosition, getCount())) != null) {
            // Advanced before the null check, so a slot whose factory returns null is skipped
            // rather than retried, and the loop still moves forward.
            lastPromoPosition = nextPromo.first;

            PromoItem item = itemsFactory.createItem(nextPromo.second);
            if(item == null) {
                LogHelper.v(TAG, "null promo, skip.");
                continue;
            }

            LogHelper.v(TAG, "Add promo type: " + item.getType() + ", position: " + nextPromo.first);
            promoItems.put(nextPromo.first, item);
        }

        LogHelper.v(TAG, "no promo.");
    }

    public void clear() {
        LogHelper.v(TAG, "clear data");
        // Resetting to -1 makes the next injection start again at the first slot.
        lastPromoPosition = -1;
        promoItems.clear();
        items.clear();
    }

    /**
     * Gives each item its combined position and steps over promo slots: with a promo at 4, items 0
     * to 3 get 0 to 3 and item 4 gets 5.
     */
    public void each(ItemIterator<ItemType> iterator) {
        int counter =0;
        for(ItemType item : items) {
            while(promoItems.get(counter) != null) {
                counter++;
            }

            iterator.update(counter, item);
            counter++;
        }
    }

    public ItemType getItemForPosition(int position) {
        // The position must not be a promo slot; with promos at 4 and 15, position 10 maps to item
        // 9.
        return items.get(position - countPromosBefore(position));
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * Get count of items contains promo count
     * @return actual count of element on current iteration (against items)
     */
    public int getCount() {
        return items.size() + promoItems.size();
    }

    public PromoItem getPromoForPosition(int position) {
        return promoItems.get(position);
    }

    public boolean isPromoPosition(int position) {
        return promoItems.get(position) != null;
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public void insertItem(int position, @NonNull ItemType item) {
        LogHelper.v(TAG, "Insert item (" + position + ", " + item + ")");
        // Turns the combined position into an item index. Promo keys are not shifted and no new
        // promos are injected.
        position -= countPromosBefore(position);
        items.add(position, item);
    }

    public void remove(ItemType item) {
        LogHelper.v(TAG, "Remove item (" + item + ")");

        if (!items.contains(item)) {
            return;
        }

        // If the last promo sits at the final combined position, it is dropped along with the
        // item. lastPromoPosition then falls back to the previous promo, or to 0 when none remain.
        if (promoItems.size() > 0) {
            LogHelper.v(TAG, "Remove last promo.");
            int lastPromo = promoItems.keyAt(promoItems.size() - 1);
            if (lastPromo == getCount() - 1) {
                promoItems.remove(lastPromo);
                lastPromoPosition = promoItems.size() > 0 ?
                        promoItems.keyAt(promoItems.size() - 1) : 0;
            }
        }

        // Removes only the first item equal to the argument.
        items.remove(item);
    }

    public void setPromoInjectionStrategy(PromoInjectionStrategy promoStrategy) {
        LogHelper.d(TAG, "Set promo items strategy: " + promoStrategy.getClass().getSimpleName());
        this.promoStrategy = promoStrategy;
        // Runs injection at once against the items already held.
        injectPromos();
    }

    public void sortItems(Comparator<ItemType> comparator) {
        // Reorders only the ordinary items; promo positions stay where they are.
        Collections.sort(items, comparator);
    }

    public interface ItemIterator<T> {
        void update(final int index, final T item);
    }

    public interface PromoItemsFactory {
        PromoItem createItem(@PromoItem.PromoType int type);
    }

    public interface PromoInjectionStrategy {
        Pair<Integer, Integer> getNextPromo(int lastPromoPosition, int count);
    }

}
