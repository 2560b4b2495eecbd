/*
 * Hosts a horizontal list of matches inside one row of a sectioned list. The constructor builds
 * the layout manager, a MatchAdapter and an endless-scroll listener once. bind then only swaps the
 * adapter's items for those of the given MatchSectionItem, so a recycled row keeps its inner
 * adapter and scroll listener.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.utils.EndlessRecyclerViewScrollListener;
import ru.lorrevio.client.v2.view.adapters.contacts.MatchAdapter;
import ru.lorrevio.client.v2.view.adapters.contacts.model.MatchSectionItem;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningItemViewHolder;
import ru.lorrevio.client.v2.view.contacts.IMatchListener;

public class MatchItemViewHolder extends SectioningItemViewHolder<MatchSectionItem> {

    @BindView(R.id.rv_match)
    RecyclerView mMatchRecyclerView;

    public IMatchListener listener;
    public LinearLayoutManager layoutManager;
    public MatchAdapter adapter;
    public Context context;

    public MatchItemViewHolder(View itemView, Context context, IMatchListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        ButterKnife.bind(this, itemView);


        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mMatchRecyclerView.setLayoutManager(layoutManager);

        // Near the end of the inner list, the scroll listener asks the IMatchListener for more
        // matches; the page and count values are not passed on.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                MatchItemViewHolder.this.listener.onLoadMore();
            }
        };
        scrollListener.setEnabled(true);

        adapter = new MatchAdapter(context, new ArrayList<>());
        // The same listener receives match taps from the adapter and load-more requests from the
        // scroll listener.
        adapter.setListener(listener);
        mMatchRecyclerView.addOnScrollListener(scrollListener);
        mMatchRecyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(@Nullable MatchSectionItem item) {
        adapter.swapItems(item.mItemList);
    }
}
