package ru.lorrevio.client.v2.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.support.view.PhotoItem;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {

    public static final String logTag = "PhotosAdapter";
    /**
     * The list is kept by reference. Changes made to it outside these methods are not notified to
     * the RecyclerView.
     */
    public final List<DataItem> items;
    public OnItemClickListener onItemClickListener;

    /*************************** BEGIN OF DATA LOGIC *********************************/

    public PhotosAdapter(List<DataItem> items) {
        this.items = items;
    }


    public void add(DataItem item) {
        items.add(item);
        // The appended item is always the last one, at size() - 1.
        notifyItemInserted(items.size() - 1);
    }

    public void addAll(List<DataItem> items) {
        int lastIdx = this.items.size();
        this.items.addAll(items);
        // A full refresh is used instead of a range insert for the appended items.
        notifyDataSetChanged();
    }


    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Nothing is notified here. The caller must notify the adapter before the next layout, or the
     * RecyclerView still expects the old count.
     */
    public void clearSilent() {
        items.clear();
    }

    /**
     * Indices outside [0, size) are logged and ignored instead of throwing.
     */
    public void remove(int index) {
        if (!isValidPosition(index)) {
            LogHelper.v(logTag, "Position [" + index + "] is out of bounds! Ignored");
        } else {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void update(int index, DataItem newItem) {
        if (!isValidPosition(index)) {
            LogHelper.v(logTag, "Position [" + index + "] is out of bounds! Ignored");
        } else {
            // Same bounds rule as remove: invalid indices are logged and skipped.
            items.set(index, newItem);
            notifyItemChanged(index);
        }
    }

    public final boolean isValidPosition(int index) {
        return index >= 0 && index < items.size();
    }

    /*************************** END OF DATA LOGIC ***********************************/



    /*************************** BEGIN OF VIEWS LOGIC ********************************/

    /**
     * Create view holder for new view.
     * @param parent parent view group of item view.
     * @param viewType not used because have only one type of view.
     * @return new view holder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_described_photo, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Do setup view holder content.
     * @param holder current view holder of this view.
     * @param position position of item for accessing to the data items.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener receives the adapter position at click time. Rows shifted by
        // notifyItemRemoved or notifyItemInserted are not rebound, so the bind-time position can
        // differ from the item's current index until they are.
        final DataItem dataItem = items.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting or clearing it affects rows that
                // are already bound.
                int currentPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(currentPosition, dataItem, v);
                }
            }
        });
        holder.photoItem.setPhotoIntoCircle(dataItem.getPhotoUrl());
        holder.titleView.setText(dataItem.getTitle());
        holder.descriptionView.setText(dataItem.getDescription());
    }

    /**
     * Getting number of item in adapter
     * @return count of all items in adapter.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adapter item/section click event listener.
     */
    public interface OnItemClickListener {
        /**
         * Defines behaviour of item/section when user click to it.
         * @param position needed for accessing to data item.
         * @param dataItem own data item for this item/section.
         * @param view view that was clicked.
         */
        public void onItemClick(int position, DataItem dataItem, View view);
    }

    /**
     * Set item/section click event listener.
     * Can be used null argument for removing the previous listener.
     * @param onItemClickListener real listener for anonymous class implementation or null
     * for removing the previous listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Class for holding views for more fast re-accessing them into list while scrolling.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public PhotoItem photoItem;
        public TextView titleView;
        public TextView descriptionView;
        public View underscoreView;

        /**
         * Constructor. On whole item view usually.
         * @param itemView view of item as usual.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.photoItem = (PhotoItem) itemView.findViewById(R.id.photo);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
            this.descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            this.underscoreView = itemView.findViewById(R.id.underscore);
        }

    }

    /**
     * Data object that used by this adapter.
     * Defines what is adapter is work with.
     */
    public interface DataItem {

        public String getPhotoUrl();

        public String getTitle();

        public String getDescription();

    }

    public static class SimpleDataItem implements DataItem {
        public String mTitle;
        public String mPhotoUrl;
        public String mDescription;

        @Override
        public String getPhotoUrl() {
            return mPhotoUrl;
        }

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public String getDescription() {
            return mDescription;
        }
    }

    /*************************** END OF VIEWS LOGIC **********************************/
}
