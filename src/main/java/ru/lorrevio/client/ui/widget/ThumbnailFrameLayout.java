/*
 * Lays out children like a FrameLayout, but swaps the height constraint for an exact height equal
 * to the width constraint's size plus the top padding. This makes the area below the top padding
 * square.
 */
package ru.lorrevio.client.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ThumbnailFrameLayout extends FrameLayout {

	public ThumbnailFrameLayout(Context context) {
		super(context);
	}

	public ThumbnailFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbnailFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The width spec's size is used whatever its mode, so an unspecified width spec whose size is
	 * 0 leaves a height of just the top padding.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to the available width plus the top padding
		super.onMeasure(
			widthMeasureSpec,
			MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) + getPaddingTop(), MeasureSpec.EXACTLY)
		);
	}
}
