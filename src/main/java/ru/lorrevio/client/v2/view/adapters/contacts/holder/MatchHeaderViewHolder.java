/*
 * Shows a section title from an IMatchHeader and a numeric badge beside it; the badge appears only
 * for a positive count.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.contacts.model.IMatchHeader;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningHeaderViewHolder;

public class MatchHeaderViewHolder extends SectioningHeaderViewHolder<IMatchHeader> {

    @BindView(R.id.section_header)
    TextView mSectionHeader;
    @BindView(R.id.section_badge)
    TextView mSectionBadge;

    public Context context;

    public MatchHeaderViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(@Nullable IMatchHeader matchHeader) {

        mSectionHeader.setText(matchHeader.getHeader());
        // A count of 3 shows the text 3; zero or a negative count hides the badge with GONE, so it
        // takes no space.
        if (matchHeader.getBadgeCount() > 0) {
            mSectionBadge.setText(String.valueOf(matchHeader.getBadgeCount()));
            // Visibility is set on both branches because a recycled holder may still show a badge
            // from an earlier header.
            mSectionBadge.setVisibility(View.VISIBLE);
        } else {
            mSectionBadge.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
