/*
 * Feeds a horizontal strip of match cells from a list of IMatchBarMatch items held by the base
 * adapter. A null entry shows as a loading cell, and any other entry as a photo-and-name cell
 * whose tap goes to the listener given through setListener. swapItems replaces the list in place
 * and lets DiffUtil compute the change notifications, matching entries by match time and id. The
 * holders are inner classes, so they reach the adapter's context and listener.
 */
package ru.lorrevio.client.v2.view.adapters.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.network.api.data.IMatchBarMatch;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.contacts.IMatchListener;
import ru.lorrevio.client.v2.view.support.view.universal.UniversalIconItem;

public class MatchAdapter extends BaseRecycleAdapter<IMatchBarMatch, MatchAdapter.BaseMatchViewHolder> {

    /**
     * View type for null entries; every non-null entry uses type 0.
     */
    protected static final int ITEM_TYPE_LOADING = 2;

    /**
     * Read at tap time by MatchViewHolder, so setting it after holders exist still takes effect.
     */
    public IMatchListener mListener;

    public MatchAdapter(Context context, ArrayList<IMatchBarMatch> items) {
        super(context, items);
    }

    @Override
    public BaseMatchViewHolder createLoadingViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty; otherwise the row count equals the list size, with no extra
        // row added.
        if (mItems == null || mItems.isEmpty()) {
            return 0;
        }
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(BaseMatchViewHolder holder, int position) {
        if (mItems.isEmpty()) {
            return;
        }
        if (position == mItems.size()) {
            holder.bind(position, null);
        } else {
            // A null entry is passed through as is and reaches MatchLoadingViewHolder, because
            // getItemViewType gave it the loading type.
            holder.bind(position, mItems.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for [match, null], position 0 yields type 0 and position 1 yields
        // ITEM_TYPE_LOADING.
        return mItems.get(position) == null ? ITEM_TYPE_LOADING : 0;
    }

    @Override
    public BaseMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case ITEM_TYPE_LOADING: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_rv_item_match_loading, parent, false);
                return new MatchAdapter.MatchLoadingViewHolder(view);
            }
            case 0: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_rv_item_match, parent, false);
                return new MatchAdapter.MatchViewHolder(view);
            }
            default: {
                return super.onCreateViewHolder(parent, viewType);
            }
        }
    }

    public void setListener(IMatchListener listener) {
        mListener = listener;
    }

    public void swapItems(List<IMatchBarMatch> newItems) {
        // The diff is computed before the list changes because the callback reads mItems directly
        // as the old list; clearing first would leave that list empty.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ItemDiffCallback(mItems, newItems));

        mItems.clear();
        mItems.addAll(newItems);
        result.dispatchUpdatesTo(this);
    }

    public abstract class BaseMatchViewHolder extends RecyclerView.ViewHolder {

        public BaseMatchViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The item is null for loading rows.
         */
        public abstract void bind(int position, @Nullable IMatchBarMatch item);

    }

    public class MatchViewHolder extends BaseMatchViewHolder {

        @BindView(R.id.photo)
        UniversalIconItem mPhotoItem;
        @BindView(com.wamba.client.R.id.name)
        TextView mName;

        public MatchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable final IMatchBarMatch item) {
            // Without a profile the cell shows the anonymous placeholder and an empty name, even
            // if a photo is present.
            if (item.getProfile() != null) {
                if (item.getPhoto() != null) {
                    mPhotoItem.setIcon(item.getPhoto().getSquarePhotoUrl());
                } else {
                    mPhotoItem.setIcon(mContext.getResources().getDrawable(R.drawable.profile_anonim_rectangle));
                }
                mName.setText(item.getProfile().getName());
            } else {
                mPhotoItem.setIcon(mContext.getResources().getDrawable(R.drawable.profile_anonim_rectangle));
                mName.setText(null);
            }

            // The dot shows whether the match is new; the click listener is replaced on each bind,
            // so it carries the item now shown.
            mPhotoItem.setDotVisibility(item.getMatch().isNew());
            mPhotoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onMatchClick(item);
                }
            });
        }

    }

    public class MatchLoadingViewHolder extends BaseMatchViewHolder {

        @BindView(R.id.photo)
        UniversalIconItem mPhotoItem;

        public MatchLoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable IMatchBarMatch item) {
            // The loading cell ignores its item and shows the circle stub.
            mPhotoItem.setIcon(mContext.getResources().getDrawable(R.drawable.universal_circle_stub));
        }

    }

    public class ItemDiffCallback extends DiffUtil.Callback {

        public final List<IMatchBarMatch> newItems;
        public final List<IMatchBarMatch> oldItems;

        public ItemDiffCallback(List<IMatchBarMatch> oldItems, List<IMatchBarMatch> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            IMatchBarMatch oldItem = oldItems.get(oldItemPosition);
            IMatchBarMatch newItem = newItems.get(newItemPosition);
            // Two entries count as the same item when their match time and id agree; two null
            // entries both map to the empty key and so also count as the same.
            return getContactIdentifyInfo(oldItem).equals(getContactIdentifyInfo(newItem));
        }

        public String getContactIdentifyInfo(IMatchBarMatch item) {
            if (item != null) {
                // The key joins the match time and id with a comma, so if getMatchedAt returns
                // 1500 and the id is 42 the key is 1500,42.
                return item.getMatch().getMatchedAt() + "," + item.getMatch().getId();
            }
            return "";
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // This always returns false, so every item kept across a swap is reported as changed
            // and rebound.
            return false;
        }

    }

}
