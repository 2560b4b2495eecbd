/*
 * Base holder for swipe cards. The constructor tags the root view with the holder, so the holder
 * can be recovered from the view. It also derives a recommended content size from the parent size
 * minus dimension resources. Subclasses fill their views in bind and use mRecommendedWidth and
 * mRecommendedHeight.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.encounters.item.ICardItem;

/**
 * View holder для отображения карточки в DND
 */
public abstract class CardViewHolder {

    public Context context;

    public View rootView;

    protected int mRecommendedHeight;

    protected int mRecommendedWidth;

    public CardViewHolder(View view, int parentWidth, int parentHeight) {
        this.rootView = view;
        rootView.setTag(this);

        context = rootView.getContext();
        Resources resources = context.getResources();
        int parentOffset = resources.getDimensionPixelSize(R.dimen.rating_card_item_side_offset);
        int padding = resources.getDimensionPixelSize(R.dimen.rating_item_padding);
        int elevation = resources.getDimensionPixelSize(R.dimen.card_item_elevation);
        // Each side loses its offset plus the elevation, hence the doubling: a parent width of
        // 1080 with offset 40 and elevation 8 gives 1080 - 48 * 2 = 984. Nothing clamps the
        // result, so a small parent can yield a negative size.
        mRecommendedWidth = parentWidth - (parentOffset + elevation) *2 ;
        mRecommendedHeight = parentHeight - (padding + elevation) * 2;
    }

    /**
     * Заполнить View данными из элемента списка
     */
    public abstract void bind(ICardItem cardItem, int position);

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

}
