/*
 * Feeds a RecyclerView from one shared Cursor. The row count comes straight from the cursor, and
 * each bind moves the cursor to that row, asks the subclass to build a model from it, then hands
 * the model to the subclass binder. Every row reports the same normal view type.
 */
package ru.lorrevio.client.v2.view.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseCursorRecycleAdapter<ModelClass, ViewHolderClass extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<ViewHolderClass> {

    protected static final int ITEM_TYPE_NORMAL = 0;

    protected final LayoutInflater mInflater;
    protected final Cursor mCursor;
    protected final Context mContext;

    public BaseCursorRecycleAdapter(@NonNull Context context, @NonNull Cursor cursor) {
        mContext = context;
        mCursor = cursor;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {
        // The cursor is shared, so its position is wherever the last bind left it. If moving fails
        // or createItemModel returns null, the holder is not bound and keeps whatever it showed
        // before.
        if (mCursor.moveToPosition(position)) {
            ModelClass item = createItemModel(mCursor, position);
            if (item != null) {
                bindViewHolder(holder, item);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_NORMAL;
    }

    @Nullable
    public abstract ModelClass createItemModel(Cursor cursor, int position);

    public abstract void bindViewHolder(ViewHolderClass holder, ModelClass item);
}
