/*
 * Hosts a horizontal nested list of visitors inside one row of a sectioned list. The constructor
 * builds the layout manager and a VivacityVisitorsAdapter once, starting with an empty list. Each
 * bind rebuilds the wrapped items and hands them to that same adapter, so the adapter's change
 * notifications drive the nested list's scrolling.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningItemViewHolder;
import ru.lorrevio.client.v2.view.adapters.vivacity.VivacityVisitorsAdapter;
import ru.lorrevio.client.v2.view.adapters.vivacity.model.HitListItemWrapper;
import ru.lorrevio.client.v2.view.adapters.vivacity.model.HitListSectionItem;

public class VisitorsItemViewHolder extends SectioningItemViewHolder<HitListSectionItem> {

    @BindView(R.id.rv_visitors)
    RecyclerView mVisitorsRecyclerView;

    public VivacityVisitorsAdapter adapter;
    public LinearLayoutManager layoutManager;

    public Context context;

    public VisitorsItemViewHolder(View itemView, Context context, VivacityVisitorsAdapter.OnHitClickListener listener) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);

        // The orientation is horizontal and not reversed, so position 0 sits at the start edge.
        layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        mVisitorsRecyclerView.setLayoutManager(layoutManager);
        adapter = new VivacityVisitorsAdapter(context, new ArrayList<HitListItemWrapper>());
        adapter.setOnHitClickListener(listener);
        mVisitorsRecyclerView.setAdapter(adapter);
        // Inserts, moves and removals scroll the strip back to its first item. Plain item changes
        // do not, because onItemRangeChanged is not overridden.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mVisitorsRecyclerView.smoothScrollToPosition(0);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                mVisitorsRecyclerView.smoothScrollToPosition(0);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mVisitorsRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void bind(@Nullable HitListSectionItem item) {
        List<HitListItemWrapper> itemList = new ArrayList<>();
        for (int i = 0; i < item.mItemList.getHitListItems().size(); i++) {
            // Each hit list item is wrapped with a flag that is true from index mUnreadCount
            // onward. With five items and mUnreadCount 2, indices 0 and 1 get false and indices 2
            // to 4 get true.
            itemList.add(new HitListItemWrapper(item.mItemList.getHitListItems().get(i), i >= item.mUnreadCount));
        }

        adapter.swapItems(itemList);
    }
}
