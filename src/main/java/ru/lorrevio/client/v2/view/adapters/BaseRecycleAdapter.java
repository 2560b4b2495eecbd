/*
 * Backs a RecyclerView with a list of models plus an optional trailing loading row. While the
 * loading flag is on, the count grows by one and the last position reports the loading type, which
 * also fires the more-loading listener. Subclasses supply the loading holder and handle normal
 * rows.
 */
package ru.lorrevio.client.v2.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecycleAdapter<ModelClass, ViewHolderClass extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<ViewHolderClass> {

    protected final String TAG = getClass().getSimpleName();

    protected static final int ITEM_TYPE_NORMAL = 0;
    protected static final int ITEM_TYPE_LOADING = 1;

    protected final LayoutInflater mInflater;
    protected List<ModelClass> mItems;
    protected final Context mContext;
    protected boolean mIsLoadingMore;
    protected OnMoreLoadingListener mOnMoreLoadingListener;

    public BaseRecycleAdapter(@NonNull Context context, List<ModelClass> items) {
        mContext = context;
        mItems = items;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty even with the loading flag on, so no loading row appears.
        if (mItems == null) {
            return 0;
        }
        return mIsLoadingMore ? mItems.size() + 1 : mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The listener fires every time the last position's type is queried while loading, which
        // can happen more than once for the same row. Example: three items with loading on give a
        // count of 4, and position 3 is the loading row.
        if (mIsLoadingMore && position == getItemCount() - 1) {
            if (mOnMoreLoadingListener != null) {
                mOnMoreLoadingListener.onMoreLoading();
            }
            return ITEM_TYPE_LOADING;
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_LOADING:
                return createLoadingViewHolder(parent);
        }
        // Only the loading type is built here; for any other type this returns null.
        return null;
    }

    public void setIsLoadingMore(boolean isLoadingMore) {
        // Changing the flag adds or removes the last row, so the whole set is refreshed.
        mIsLoadingMore = isLoadingMore;
        notifyDataSetChanged();
    }

    public void setOnMoreLoadingListener(OnMoreLoadingListener Listener) {
        mOnMoreLoadingListener = Listener;
    }

    public abstract ViewHolderClass createLoadingViewHolder(ViewGroup parent);


    public interface OnMoreLoadingListener {
        void onMoreLoading();
    }

}
