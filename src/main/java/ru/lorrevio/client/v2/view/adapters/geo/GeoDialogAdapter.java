/*
 * Lists geo choices under a fixed header row. Position 0 always shows the "where" string resource,
 * and item rows at positions 1..n show mItems[pos - 1]. getItemCount, getItemViewType and
 * onBindViewHolder must all keep this one-row offset. Each item holder keeps a reference to the
 * adapter and reads the click listener only when clicked, so a listener set after rows are bound
 * still gets clicks.
 */
package ru.lorrevio.client.v2.view.adapters.geo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.BaseGenericViewHolder;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.adapters.geo.model.GeoDialogItem;
import ru.lorrevio.client.v2.view.geo.geolist.IGeoItemClickListener;

public class GeoDialogAdapter extends BaseRecycleAdapter<GeoDialogItem, BaseGenericViewHolder> {

    /**
     * This value marks the header type and must not collide with the type super.getItemViewType
     * returns for item rows.
     */
    public final int headerViewType = 2;

    public Context context;

    /**
     * Each adapter instance keeps its own listener, so setting it on one does not affect others.
     */
    public IGeoItemClickListener itemClickListener;

    public GeoDialogAdapter(@NonNull Context context, @Nullable List<GeoDialogItem> items) {
        super(context, items);

        this.context = context;
    }

    public IGeoItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setOnGeoItemClickListener(IGeoItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseGenericViewHolder createLoadingViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so not even the header appears. An empty list gives only
        // the header row, and three items give four rows.
        if (mItems == null) {
            return 0;
        } else if (mItems.size() == 0) {
            return 1;
        } else {
            return mItems.size() + 1;
        }
    }

    @Override
    public BaseGenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == this.headerViewType) {
            View header = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.rv_item_header, parent, false);
            return new HeaderItemViewHolder(header);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.v2_item_single_select, parent, false);
        GeoItemViewHolder itemHolder = new GeoItemViewHolder(view, context);
        // The holder needs the adapter to look up the current click listener when its row is
        // clicked.
        itemHolder.adapter = this;
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(BaseGenericViewHolder holder, int pos) {
        if (holder instanceof GeoItemViewHolder) {
            // Subtracting 1 skips the header: position 1 shows mItems.get(0), and position n shows
            // the last item.
            GeoDialogItem item = mItems.get(pos - 1);
            holder.bind(pos, item);
        }

        // The header takes no item from the list; its text comes from a string resource on each
        // bind.
        if (holder instanceof HeaderItemViewHolder) {
            ((HeaderItemViewHolder) holder).bind(pos, context.getResources()
                    .getString(R.string.where));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position uses the parent adapter's view type.
        if (position == 0) {
            return headerViewType;
        } else {
        return super.getItemViewType(position);
        }
    }

    public static class GeoItemViewHolder extends BaseGenericViewHolder<GeoDialogItem> {

        @BindView(R.id.tv_title)
        TextView mTitleView;

        @BindView(R.id.iv_selected)
        ImageView mSelectView;

        GeoDialogAdapter adapter;

        public GeoItemViewHolder(View itemView, final Context context) {
            super(itemView);

            butterknife.ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable final GeoDialogItem item) {
            mTitleView.setText(item.getName());

            mSelectView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            // Each bind replaces the row's click listener, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time rather than bind time; if the adapter or
                    // its listener is null, the click does nothing.
                    IGeoItemClickListener listener =
                            adapter != null ? adapter.getItemClickListener() : null;
                    if (listener != null) {
                        listener.onItemClicked(item);
                    }
                }
            });
        }
    }

    public static class HeaderItemViewHolder extends BaseGenericViewHolder<String> {

        @BindView(butterknife.R.id.text)
        TextView mTextView;

        public HeaderItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position, @Nullable String item) {
            mTextView.setText(item);
        }
    }
}
