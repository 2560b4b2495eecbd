/*
 * Lets touch paging be switched off. With no adapter, or an empty one, it neither intercepts nor
 * consumes touches. When paging is disabled it intercepts and consumes every gesture without
 * passing it to ViewPager, so children get no touches and pages never swipe. Otherwise ViewPager
 * handles touches as usual.
 */
package ru.lorrevio.client.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Special View pager implementation. Allows enabling and disabling sliding events.
 *
 */
public class MambaViewPager extends ViewPager {

	/**
	 * Starts true in both constructors.
	 */
	public boolean pagingEnabled;

	public MambaViewPager(Context context) {
		super(context);
		pagingEnabled = true;
	}

	public MambaViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagingEnabled = true;
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (getAdapter() == null || getAdapter().getCount() == 0) {
			return false;
		}
		if (pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		} else {
			// Intercepting takes the gesture from the children, and onTouchEvent then consumes it
			// without reaching ViewPager.
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getAdapter() == null || getAdapter().getCount() == 0) {
			return false;
		}
		if (pagingEnabled) {
			return super.onTouchEvent(event);
		} else {
			return true;
		}
	}
}
