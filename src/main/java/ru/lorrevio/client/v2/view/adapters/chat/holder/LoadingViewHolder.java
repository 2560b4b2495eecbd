/*
 * Wraps a loading row and resizes it through the layout params it already has, either to a square
 * taken from a dimension resource or to full width with wrapped height.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {


    public LoadingViewHolder(View rootView, @DimenRes int sizeId) {
        super(rootView);

        Context context = rootView.getContext();
        int size = context.getResources().getDimensionPixelOffset(sizeId);

        setSize(size, size);
    }

    public LoadingViewHolder(View rootView) {
        super(rootView);

        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Writes into the view's existing params, so the view must have been inflated against a parent
     * or otherwise given params. The params are set back so the new size takes effect.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = width;
        params.height = height;
        itemView.setLayoutParams(params);
    }
}
