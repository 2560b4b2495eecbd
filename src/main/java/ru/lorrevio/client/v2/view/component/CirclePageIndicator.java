/*
 * Draws one circle per page of a ViewPager and fills the circle for the selected page.
 * setViewPager registers this view as the pager's page-change listener, and from then on the pager
 * drives it. onPageSelected stores the page and redraws, and onPageScrollStateChanged passes the
 * settle-on-idle event to the optional listener. Measuring and drawing both take their count from
 * getPageCount, so both use the real page count of a CircularAdapter rather than its full count.
 */
package ru.lorrevio.client.v2.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.lorrevio.client.v2.view.adapters.CircularAdapter;

/**
 * A row of circles, one per page of the pager it follows; the current page's circle is filled. A
 * looping pager (CircularAdapter) gets one circle per real page.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public interface IPageScrolledListener {
        /**
         * Called when the pager settles on a page after a scroll.
         */
        void onPageScrolled();
    }

    /**
     * Pager this view listens to; while it is null, getPageCount is 0 and no circles are drawn.
     */
    public ViewPager viewPager;
    public IPageScrolledListener pageScrolledListener;
    /**
     * Position as reported by the pager, which for a looping adapter can exceed the circle count;
     * onDraw maps it back with a modulo.
     */
    public int currentPage;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius;
    public final float gap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
        fillPaint.setColor(Color.parseColor("#3F51B5"));
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.parseColor("#9E9E9E"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager pager) {
        // The old pager is unhooked first, so a replaced pager no longer moves these circles.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setPageScrolledListener(IPageScrolledListener listener) {
        pageScrolledListener = listener;
    }

    public int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter instanceof CircularAdapter) {
            return ((CircularAdapter) adapter).getRealCount();
        }
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Circles plus the gaps between them, with 2 spare pixels; at density 2 (radius 8, gap 16)
        // three pages need 48 + 32 + 2 = 82 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // The row is centred, and x starts at the centre of the first circle.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // With a 3-page CircularAdapter, position 7 gives 7 % 3 = 1, so the second circle is
            // filled.
            canvas.drawCircle(x, y, radius, i == currentPage % count ? fillPaint : strokePaint);
            x += 2 * radius + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && pageScrolledListener != null) {
            pageScrolledListener.onPageScrolled();
        }
    }
}
