package ru.lorrevio.client.v2.view.adapters.sectioning.holder;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Header row of a section, bound to the section's header object.
 */
public abstract class SectioningHeaderViewHolder<HeaderItem> extends SectioningViewHolder {

    public SectioningHeaderViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(@Nullable final HeaderItem header);
}
