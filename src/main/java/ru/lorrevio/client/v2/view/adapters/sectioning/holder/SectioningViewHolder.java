package ru.lorrevio.client.v2.view.adapters.sectioning.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of every row (header, item, promo) of a SectioningAdapter.
 */
public abstract class SectioningViewHolder extends RecyclerView.ViewHolder {

    public SectioningViewHolder(View itemView) {
        super(itemView);
    }
}
