package ru.lorrevio.client.v2.view.adapters;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List row bound to one item of type ModelClass at a position.
 */
public abstract class BaseGenericViewHolder<ModelClass> extends RecyclerView.ViewHolder {

    public BaseGenericViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int position, @Nullable ModelClass item);
}
