/*
 * Splits the gap so each column loses the same width: the gaps shared by neighbouring columns add
 * up to the full spacing, the outer edges get none, and every row but the first gets a top gap. A
 * layout manager other than a grid counts as one column.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts an even gap, given as a dimension resource, between the items of a grid.
 */
public class GridItemDecorator extends RecyclerView.ItemDecoration {

    public final int spacing;

    public GridItemDecorator(Context context, @DimenRes int spacingRes) {
        spacing = context.getResources().getDimensionPixelSize(spacingRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // With 3 columns and spacing 30: column 0 gets left 0, right 20; column 1 left 10, right
        // 10; column 2 left 20, right 0.
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Items of the first row have no item above them, so they get no top gap.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
