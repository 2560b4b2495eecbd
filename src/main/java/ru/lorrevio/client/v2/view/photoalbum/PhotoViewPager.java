package ru.lorrevio.client.v2.view.photoalbum;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * ViewPager that lets a zoomed ImageViewTouch pan first and only pages once the image reaches its
 * edge.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Check whether the image of the given view is not yet scrolled to its border in a given direction
     *
     * @param v         image view
     * @param direction negative to check the right border, otherwise the left border
     * @return true if the image border is more than one pixel away from the pager border
     */
    public final boolean isImageEdgeReached(final ImageViewTouch v, int direction) {
        RectF rect = v.getBitmapRect();
        // Without a bitmap rect the image is treated as at its edge, so the pager may take the
        // swipe.
        if (rect == null) {
            return false;
        }
        Rect imageRect = new Rect();
        this.getGlobalVisibleRect(imageRect);

        // Negative dx checks the right edge, otherwise the left. Within one pixel counts as at the
        // edge.
        if (direction < 0) {
            return Math.abs(rect.right - imageRect.right) > 1;
        } else {
            return Math.abs(rect.left - imageRect.left) > 1;
        }
    }

    /**
     * Override {@link ViewPager#canScroll} method<br/>
     * <br/>
     * If the view is {@link ImageViewTouch} and currently not in minimal scale, return whether the image can still be scrolled <br/>
     * else return {@link ViewPager#canScroll}
     *
     * @param view    view to check
     * @param checkV  {@link ViewPager#canScroll} param
     * @param dx      {@link ViewPager#canScroll} param
     * @param x       {@link ViewPager#canScroll} param
     * @param y       {@link ViewPager#canScroll} param
     * @return if layout can scroll, return true
     */
    @Override
    public boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        if (ImageViewTouch.class.isInstance(view)) {
            final ImageViewTouch zoomableView = (ImageViewTouch) view;
            // At minimal scale the image cannot pan, so the normal pager logic decides and a swipe
            // changes the page.
            if (zoomableView.getScale() == zoomableView.getMinScale()) {
                return super.canScroll(view, checkV, dx, x, y);
            }
            // True keeps the drag with the image while it can still pan in that direction.
            return isImageEdgeReached(zoomableView, dx);
        } else {
            return super.canScroll(view, checkV, dx, x, y);
        }
    }

}
