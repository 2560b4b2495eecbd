/*
 * Renders a visitors section header with its title and an optional count badge, and makes the
 * whole header a link to the visitors screen. A click first sends a "hitlist" screen event and
 * then navigates using the context given at construction.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.analytics.AnalyticManager;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningHeaderViewHolder;
import ru.lorrevio.client.v2.view.adapters.vivacity.model.IHitListHeader;

public class VisitorsHeaderViewHolder extends SectioningHeaderViewHolder<IHitListHeader> {

    @BindView(R.id.section_header)
    TextView mSectionHeader;
    @BindView(R.id.section_badge)
    TextView mSectionBadge;

    public Context context;

    public VisitorsHeaderViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    private void openVisitors() {
        AnalyticManager.sendScreenActivityEvent("hitlist");
        MambaNavigationUtils.openVisitors(context);
    }

    @Override
    public void bind(@Nullable IHitListHeader item) {
        mSectionHeader.setText(item.getHeader());
        // Only a positive count shows the badge. A count of 3 shows "3", while 0 or less hides the
        // badge, so a reused header never keeps an old number.
        if (item.getBadgeCount() > 0) {
            mSectionBadge.setText(String.valueOf(item.getBadgeCount()));
            mSectionBadge.setVisibility(View.VISIBLE);
        } else {
            mSectionBadge.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, though it always opens the same screen.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVisitors();
            }
        });
    }
}
