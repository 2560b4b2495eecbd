/*
 * Base for a section's promo row, whose bind takes no data item.
 */
package ru.lorrevio.client.v2.view.adapters.sectioning.holder;

import android.view.View;

public abstract class SectioningPromoViewHolder extends SectioningViewHolder {

    public SectioningPromoViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind();
}
