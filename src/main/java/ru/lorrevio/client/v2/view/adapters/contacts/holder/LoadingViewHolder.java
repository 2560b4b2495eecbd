package ru.lorrevio.client.v2.view.adapters.contacts.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningItemViewHolder;

/**
 * Loading item view holder
 * Shows loading item on current position.
 * Item height is set to wrap_content
 */
public class LoadingViewHolder extends SectioningItemViewHolder {

    /**
     * Forces the loading row to wrap_content height. itemView must already carry layout params,
     * for example from being inflated against a parent.
     */
    public LoadingViewHolder(View itemView) {
        super(itemView);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(params);
    }

    /**
     * Nothing to bind, because the loading row is static.
     */
    @Override
    public void bind(@Nullable Object object) {
    }
}
