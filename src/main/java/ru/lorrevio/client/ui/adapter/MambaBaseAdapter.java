/*
 * Base for list adapters over a List<T> that can add one progress row at the end for paging. When
 * load-more is on, getCount reports one slot past the items, getItemViewType marks that slot as
 * progress, and getView draws it with generateProgressView while calling the load-more listener.
 * Every other position goes to the subclass's generateCustomView, and subclasses that add row
 * kinds raise the type count to match.
 */
package ru.lorrevio.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ru.lorrevio.client.R;

public abstract class MambaBaseAdapter<T> extends BaseAdapter {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Type ids must stay below getViewTypeCount, which is 3 here, so a subclass that adds ids
     * raises the count too.
     */
    protected final static int TYPE_CUSTOM = 1;
    protected final static int TYPE_PROGRESS = 2;
    protected final static int TYPE_COUNT = 3;

    protected final LayoutInflater mInflater;
    protected List<T> mItems;
    protected final Context mContext;
    protected boolean mIsLoadMore = false;

    public interface OnMoreLoadListener {
        public void onMoreLoad();
    }

    public OnMoreLoadListener loadMoreListener;

    public MambaBaseAdapter(Context context, List<T> items) {
        super();
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows even with load-more on.
        if (mItems == null) {
            return 0;
        }
        if (mIsLoadMore) {
            // With 10 items and load-more on, the count is 11 and position 10 is the progress
            // slot.
            return mItems.size() + 1;
        } else {
            return mItems.size();
        }
    }

    /**
     * @param position
     * @return null, если нет такой позиции
     */
    @Override
    public T getItem(int position) {
        // The progress slot lies past the list and so gets null.
        if (position >= mItems.size() || position < 0) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLoadMore) {
            if (position == getCount() - 1) {
                return TYPE_PROGRESS;
            }
        }
        return TYPE_CUSTOM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
        int itemViewType = getItemViewType(position);
        return itemViewType != TYPE_PROGRESS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        switch (getItemViewType(position)) {
            case TYPE_PROGRESS:
                // The listener fires each time the progress row is drawn, which can happen more
                // than once for one page if the list redraws before setIsLoadMore(false).
                if (loadMoreListener != null) {
                    loadMoreListener.onMoreLoad();
                }
                // The progress row is inflated fresh each time and does not use convertView.
                view = generateProgressView(parent);
                break;

            default:
                view = generateCustomView(position, convertView, parent);
                break;

        }

        return view;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        mIsLoadMore = isLoadMore;
        // A refresh is needed because both the count and the last row's type change.
        notifyDataSetChanged();
    }

    public View generateProgressView(ViewGroup parent) {
        return mInflater.inflate(R.layout.list_item_progressbar, parent, false);
    }

    public abstract View generateCustomView(int position, View convertView, ViewGroup parent);

    public List<T> getItems() {
        return mItems;
    }

    public boolean isLoadMore() {
        return mIsLoadMore;
    }

    public void setOnMoreLoadListener(OnMoreLoadListener listener) {
        loadMoreListener = listener;
    }
}
