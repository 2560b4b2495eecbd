/*
 * Base for item rows in a sectioned list: subclasses fill their views from one data item in bind,
 * which may be null, and positionInSection keeps the row's index within its section.
 */
package ru.lorrevio.client.v2.view.adapters.sectioning.holder;

import android.view.View;

import androidx.annotation.Nullable;

public abstract class SectioningItemViewHolder<DataItem> extends SectioningViewHolder {

    public int positionInSection;

    public SectioningItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(@Nullable final DataItem item);

    public int getPositionInSection() {
        return positionInSection;
    }

    public void setPositionInSection(int positionInSection) {
        this.positionInSection = positionInSection;
    }
}
