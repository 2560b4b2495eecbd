/*
 * Keeps a window of at most VISIBLE_DOTS dots over a row of pages and redraws it as the page
 * changes. setNoOfPages must come first: it creates one Dot per page and resets both the active
 * page and the window to 0. onPageChange moves the active page and slides the window just far
 * enough to keep that page inside it. updateStates then gives each dot a state, and onDraw turns
 * that state into a size and a colour.
 */
package ru.lorrevio.client.v2.view.component.instadot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Page dots that show at most VISIBLE_DOTS at once: the current page's dot is active, the others
 * inactive, and the dots at the edges of a longer row are drawn smaller to show that more follow.
 */
public class InstaDotView extends View {

    public static final int VISIBLE_DOTS = 6;

    public final List<Dot> dots = new ArrayList<>();
    /**
     * Number of pages; equals dots.size() after setNoOfPages.
     */
    public int noOfPages;
    public int activePosition;
    /**
     * Index of the first dot in the window; onDraw draws dots firstVisible through firstVisible +
     * count - 1.
     */
    public int firstVisible;

    public final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float dotSize;
    public final float gap;

    public InstaDotView(Context context) {
        this(context, null);
    }

    public InstaDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        gap = 6 * density;
        activePaint.setColor(Color.WHITE);
        inactivePaint.setColor(Color.argb(128, 255, 255, 255));
    }

    public void setNoOfPages(int pages) {
        noOfPages = pages;
        activePosition = 0;
        firstVisible = 0;
        dots.clear();
        for (int i = 0; i < pages; i++) {
            dots.add(new Dot());
        }
        updateStates();
        requestLayout();
        invalidate();
    }

    public void onPageChange(int position) {
        // Out-of-range positions and the page that is already active are ignored, so nothing is
        // redrawn.
        if (position < 0 || position >= noOfPages || position == activePosition) {
            return;
        }
        activePosition = position;
        if (activePosition < firstVisible) {
            firstVisible = activePosition;
        } else if (activePosition >= firstVisible + VISIBLE_DOTS) {
            // With 10 pages and the window at 0..5, moving to page 6 gives firstVisible = 6 - 6 +
            // 1 = 1, so the window becomes 1..6.
            firstVisible = activePosition - VISIBLE_DOTS + 1;
        }
        updateStates();
        invalidate();
    }

    public final void updateStates() {
        // Last dot in the window, cut short at the last page when fewer than VISIBLE_DOTS pages
        // remain.
        int lastVisible = Math.min(noOfPages, firstVisible + VISIBLE_DOTS) - 1;
        for (int i = 0; i < dots.size(); i++) {
            Dot.State state;
            if (i == activePosition) {
                state = Dot.State.ACTIVE;
            } else if ((i == firstVisible && firstVisible > 0) || (i == lastVisible && lastVisible < noOfPages - 1)) {
                state = Dot.State.SMALL;
            } else if ((i == firstVisible + 1 && firstVisible > 0) || (i == lastVisible - 1 && lastVisible < noOfPages - 1)) {
                state = Dot.State.MEDIUM;
            } else {
                state = Dot.State.INACTIVE;
            }
            dots.get(i).setState(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.min(noOfPages, VISIBLE_DOTS);
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * dotSize + Math.max(0, count - 1) * gap);
        int height = (int) (getPaddingTop() + getPaddingBottom() + dotSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page needs no dots.
        if (noOfPages <= 1) {
            return;
        }
        int count = Math.min(noOfPages, VISIBLE_DOTS);
        float total = count * dotSize + (count - 1) * gap;
        float x = (getWidth() - total) / 2f + dotSize / 2f;
        float y = getHeight() / 2f;
        for (int i = firstVisible; i < firstVisible + count; i++) {
            Dot dot = dots.get(i);
            float radius = dotSize / 2f;
            if (dot.getState() == Dot.State.SMALL) {
                // A small dot has half the full radius and a medium dot three quarters of it; the
                // spacing between dots stays the same.
                radius /= 2f;
            } else if (dot.getState() == Dot.State.MEDIUM) {
                radius *= 0.75f;
            }
            canvas.drawCircle(x, y, radius, dot.getState() == Dot.State.ACTIVE ? activePaint : inactivePaint);
            x += dotSize + gap;
        }
    }
}
