/*
 * Adds a fixed gap on the right of every RecyclerView item by setting only the right offset; the
 * other sides keep the values passed in.
 */
package ru.lorrevio.client.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts right space after every element (in horizontal grid)
 */
public class HorizontalSpaceGridDecorator extends RecyclerView.ItemDecoration {

    public final int rightSpace;
    public final int bottomSpace;

    public HorizontalSpaceGridDecorator(int rightSpace, int bottomSpace) {
        this.rightSpace = rightSpace;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = rightSpace;
    }
}
