/*
 * Adds the same fixed space below every item of a RecyclerView, the last one included, and none on
 * the other sides.
 */
package ru.lorrevio.client.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing;

    public VerticalSpaceItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The value is in pixels.
        outRect.bottom = bottomSpacing;
    }
}
