/*
 * Shows the empty state of the match section and reports a tap on its empty view to the
 * IEmptyItemListener given at construction; the bound object is ignored.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningItemViewHolder;
import ru.lorrevio.client.v2.view.contacts.IEmptyItemListener;

public class MatchEmptyViewHolder extends SectioningItemViewHolder {

    @BindView(R.id.empty)
    View mEmptyView;

    public IEmptyItemListener emptyListener;

    public MatchEmptyViewHolder(View itemView, IEmptyItemListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        emptyListener = listener;
    }

    @Override
    public void bind(@Nullable Object object) {
        // Setting the click listener on each bind replaces the previous one, so rebinding a
        // recycled holder adds no duplicates.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyListener.onEmptyMatchAction();
            }
        });
    }
}
