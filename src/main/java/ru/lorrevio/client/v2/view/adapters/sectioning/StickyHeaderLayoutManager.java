package ru.lorrevio.client.v2.view.adapters.sectioning;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list layout for a SectioningAdapter in which the header of the section at the top of
 * the list stays pinned to the top edge until the next section's header pushes it away.
 */
public class StickyHeaderLayoutManager extends RecyclerView.LayoutManager {

    private static final String STATE_POSITION = "first_position";
    private static final String STATE_OFFSET = "first_offset";

    private SectioningAdapter adapter;

    /**
     * Adapter position of the first row laid out in the flow and the top edge of that row.
     */
    private int firstPosition = 0;
    private int firstOffset = 0;
    private boolean offsetSet = false;

    /**
     * Distance the last fill moved the rows up to keep the first row from going below the top edge.
     */
    private int topClamp = 0;

    /**
     * The header view currently pinned to the top, if any.
     */
    private View stickyHeader;

    public StickyHeaderLayoutManager() {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        setAdapter(view.getAdapter());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        removeAllViews();
        stickyHeader = null;
        firstPosition = 0;
        offsetSet = false;
        setAdapter(newAdapter);
    }

    private void setAdapter(RecyclerView.Adapter newAdapter) {
        adapter = newAdapter instanceof SectioningAdapter ? (SectioningAdapter) newAdapter : null;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!offsetSet) {
            firstOffset = getPaddingTop();
            offsetSet = true;
        }
        fill(recycler, state);
        // Nothing may be left hanging below the end of the list.
        int gap = bottomGap(state);
        if (gap > 0) {
            firstOffset += gap;
            fill(recycler, state);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getFlowChildCount() == 0 || dy == 0) {
            return 0;
        }
        int top = getPaddingTop();
        if (dy < 0 && firstPosition == 0) {
            // Can't go above the first row.
            dy = Math.max(dy, firstOffset - top);
            if (dy >= 0) {
                return 0;
            }
        }
        firstOffset -= dy;
        fill(recycler, state);
        dy += topClamp;
        int gap = bottomGap(state);
        if (gap > 0) {
            // Scrolled past the end: give back what went beyond it.
            firstOffset += gap;
            dy -= gap;
            fill(recycler, state);
        }
        return dy;
    }

    /**
     * Scroll position in pixels, estimated from the average height of the rows shown, so that the
     * list can tell whether it is at its top (pull to refresh asks that).
     */
    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getFlowChildCount() == 0) {
            return 0;
        }
        return Math.max(0, Math.round(firstPosition * averageRowHeight()) + getPaddingTop() - firstOffset);
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        if (getFlowChildCount() == 0) {
            return 0;
        }
        return Math.round(state.getItemCount() * averageRowHeight());
    }

    private float averageRowHeight() {
        int height = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stickyHeader) {
                height += getDecoratedMeasuredHeight(child) + margins(child);
                rows++;
            }
        }
        return rows == 0 ? 0 : (float) height / rows;
    }

    @Override
    public void scrollToPosition(int position) {
        firstPosition = Math.max(0, position);
        firstOffset = getPaddingTop();
        offsetSet = true;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putInt(STATE_POSITION, firstPosition);
        state.putInt(STATE_OFFSET, firstOffset);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            firstPosition = bundle.getInt(STATE_POSITION);
            firstOffset = bundle.getInt(STATE_OFFSET);
            offsetSet = true;
            requestLayout();
        }
    }

    /**
     * @return adapter position of the topmost row in the list flow (the pinned header not
     * counted), -1 if the list is empty
     */
    public int getTopmostChildViewPosition() {
        View view = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == stickyHeader) {
                continue;
            }
            if (view == null || getDecoratedTop(child) < getDecoratedTop(view)) {
                view = child;
            }
        }
        return view == null ? RecyclerView.NO_POSITION : getPosition(view);
    }

    /**
     * @return adapter position of the bottommost row shown, -1 if the list is empty
     */
    public int getBottommostChildViewPosition() {
        View view = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == stickyHeader) {
                continue;
            }
            if (view == null || getDecoratedBottom(child) > getDecoratedBottom(view)) {
                view = child;
            }
        }
        return view == null ? RecyclerView.NO_POSITION : getPosition(view);
    }

    private int getFlowChildCount() {
        return getChildCount() - (stickyHeader != null ? 1 : 0);
    }

    /**
     * Space left empty under the last row when the last row of the list is on screen and the rows
     * above it could fill it.
     */
    private int bottomGap(RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0 || getFlowChildCount() == 0) {
            return 0;
        }
        if (getBottommostChildViewPosition() != itemCount - 1) {
            return 0;
        }
        int bottom = getHeight() - getPaddingBottom();
        int lastBottom = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stickyHeader) {
                lastBottom = Math.max(lastBottom, getDecoratedBottom(child));
            }
        }
        int gap = bottom - lastBottom;
        if (gap <= 0) {
            return 0;
        }
        // Never move the first row below the top edge.
        if (firstPosition == 0) {
            gap = Math.min(gap, getPaddingTop() - firstOffset);
        }
        return Math.max(gap, 0);
    }

    private View layoutRow(RecyclerView.Recycler recycler, int position, int top, boolean atStart) {
        View view = recycler.getViewForPosition(position);
        if (atStart) {
            addView(view, 0);
        } else {
            addView(view);
        }
        measureChildWithMargins(view, 0, 0);
        int left = getPaddingLeft();
        layoutDecoratedWithMargins(view, left, top, left + getDecoratedMeasuredWidth(view), top + getDecoratedMeasuredHeight(view));
        return view;
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        stickyHeader = null;
        topClamp = 0;

        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            firstPosition = 0;
            firstOffset = getPaddingTop();
            recycleScrap(recycler);
            return;
        }
        firstPosition = Math.min(Math.max(firstPosition, 0), itemCount - 1);

        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();

        // Rows from the anchor down to the bottom edge.
        int y = firstOffset;
        int position = firstPosition;
        while (position < itemCount && (y < bottom || position == firstPosition)) {
            View view = layoutRow(recycler, position, y, false);
            y += getDecoratedMeasuredHeight(view) + margins(view);
            position++;
        }

        // Rows above the anchor while there is room above it.
        while (firstOffset > top && firstPosition > 0) {
            firstPosition--;
            View view = recycler.getViewForPosition(firstPosition);
            addView(view, 0);
            measureChildWithMargins(view, 0, 0);
            int height = getDecoratedMeasuredHeight(view) + margins(view);
            firstOffset -= height;
            int left = getPaddingLeft();
            layoutDecoratedWithMargins(view, left, firstOffset, left + getDecoratedMeasuredWidth(view), firstOffset + getDecoratedMeasuredHeight(view));
        }
        if (firstPosition == 0 && firstOffset > top) {
            topClamp = firstOffset - top;
            offsetChildrenVertical(-topClamp);
            firstOffset = top;
            y -= topClamp;
            while (position < itemCount && y < bottom) {
                View view = layoutRow(recycler, position, y, false);
                y += getDecoratedMeasuredHeight(view) + margins(view);
                position++;
            }
        }

        // Rows wholly above the top edge are dropped; the anchor moves to the first one shown.
        while (getChildCount() > 1) {
            View first = getChildAt(0);
            if (getDecoratedBottom(first) > top) {
                break;
            }
            firstOffset += getDecoratedMeasuredHeight(first) + margins(first);
            firstPosition++;
            removeAndRecycleView(first, recycler);
        }

        layoutStickyHeader(recycler);
        recycleScrap(recycler);
    }

    private void layoutStickyHeader(RecyclerView.Recycler recycler) {
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int top = getPaddingTop();
        View first = getChildAt(0);
        if (getDecoratedTop(first) >= top) {
            // The list is not scrolled into a section: every header shows in its own place.
            return;
        }
        int section = adapter.getSectionForAdapterPosition(getPosition(first));
        int headerPosition = adapter.getAdapterPositionForSectionHeader(section);
        if (section < 0 || headerPosition < 0) {
            return;
        }

        View header;
        if (headerPosition == firstPosition) {
            // The header is the first row: lift it out of the flow and pin it on top of the rows.
            header = first;
            detachView(header);
            attachView(header);
        } else {
            header = recycler.getViewForPosition(headerPosition);
            addView(header);
            measureChildWithMargins(header, 0, 0);
        }
        int height = getDecoratedMeasuredHeight(header);
        int headerTop = top;

        // The next section's header pushes the pinned one up.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                continue;
            }
            int position = getPosition(child);
            if (adapter.getItemViewBaseType(position) == SectioningAdapter.TYPE_HEADER
                    && adapter.getSectionForAdapterPosition(position) != section) {
                int childTop = getDecoratedTop(child);
                if (childTop < top + height) {
                    headerTop = Math.min(headerTop, childTop - height);
                }
            }
        }
        int left = getPaddingLeft();
        layoutDecoratedWithMargins(header, left, headerTop, left + getDecoratedMeasuredWidth(header), headerTop + height);
        stickyHeader = header;
    }

    private int margins(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            return mlp.topMargin + mlp.bottomMargin;
        }
        return 0;
    }

    private void recycleScrap(RecyclerView.Recycler recycler) {
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }
}
