/*
 * Pads every RecyclerView item with the same left, top, right and bottom offsets. The constructor
 * resolves the four dimension resources to pixels once. getItemOffsets then gives every item that
 * same rectangle regardless of its position, so two neighbours in a row end up separated by right
 * plus left.
 */
package ru.lorrevio.client.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same offsets, given as dimension resources, around every list item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int left, @DimenRes int top,
                                @DimenRes int right, @DimenRes int bottom) {
        // getDimensionPixelSize rounds to whole pixels and keeps any non-zero size at least one
        // pixel.
        this.left = context.getResources().getDimensionPixelSize(left);
        this.top = context.getResources().getDimensionPixelSize(top);
        this.right = context.getResources().getDimensionPixelSize(right);
        this.bottom = context.getResources().getDimensionPixelSize(bottom);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
