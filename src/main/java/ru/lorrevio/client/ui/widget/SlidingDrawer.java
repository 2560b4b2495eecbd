/*
 * Wraps the platform sliding drawer so callers can ask whether it is locked: lock and unlock
 * record the state in a flag right after the platform call.
 */
package ru.lorrevio.client.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform's sliding drawer that also tells whether it is locked.
 */
public class SlidingDrawer extends android.widget.SlidingDrawer {

	/**
	 * False until lock is called.
	 */
	public boolean locked;

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void lock() {
		super.lock();
		locked = true;
	}

	@Override
	public void unlock() {
		super.unlock();
		locked = false;
	}

	public boolean isLocked() {
		return locked;
	}
}
