/*
 * Shows an image with an optional second drawable, read from styled attribute index 0, painted
 * over the whole view. The view keeps that drawable's bounds, state and visibility in step with
 * its own size, drawable state and attachment. A styled integer at index 1 chooses between keeping
 * the normal measured size and forcing a square. A public flag lets a caller drop one layout
 * request.
 */
package ru.lorrevio.client.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import ru.lorrevio.client.R;

public class ThumbnailImageView extends ImageView {
	
	/**
	 * Allocated only when the extra drawable exists, then reused on every resize.
	 */
	public Rect drawableBounds;
	public final int scaleMode;
	public final Drawable thumbnailDrawable;
	/**
	 * Cleared by each requestLayout call, so setting it true drops only the next request.
	 */
	public boolean suppressLayoutRequest = false;

	public ThumbnailImageView(Context context) {
		this(context, null);
	}

	public ThumbnailImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThumbnailImageView, defStyle, 0);
		try {
			// Defaults to 1, which leaves measuring unchanged.
			scaleMode = a.getInt(1, 1);
			thumbnailDrawable = a.getDrawable(0);
			if (null != thumbnailDrawable) {
				// As callback, this view receives the drawable's invalidation and scheduling
				// requests.
				thumbnailDrawable.setCallback(this);
				drawableBounds = new Rect();
			}
		} finally {
			a.recycle();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (null != thumbnailDrawable) {
			// Bounds ignore padding: a 200x150 view gives the rect (0,0,200,150).
			drawableBounds.set(0, 0, w, h);
			thumbnailDrawable.setBounds(drawableBounds);
		}
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		// Stateless drawables skip setState, but invalidate still repaints the view.
		if (null != thumbnailDrawable && thumbnailDrawable.isStateful()) {
			thumbnailDrawable.setState(getDrawableState());
		}
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null != thumbnailDrawable) {
			// Painted after the image, so it appears on top of it.
			thumbnailDrawable.draw(canvas);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (null != thumbnailDrawable) {
			// Hidden when the view is INVISIBLE or GONE; false means any animation is not
			// restarted.
			thumbnailDrawable.setVisible(getVisibility() == View.VISIBLE, false);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (null != thumbnailDrawable) {
			thumbnailDrawable.setVisible(false, false);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (null != thumbnailDrawable) {
			thumbnailDrawable.setVisible(visibility == View.VISIBLE, false);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Mode 1 keeps the measured size; otherwise the view is made square
		// by its measured height (mode 3) or width
		if (scaleMode == 1) {
			return;
		}
		// Measured at 300x200, mode 3 gives 200x200, and any mode other than 1 or 3 gives 300x300.
		int width = scaleMode == 3 ? getMeasuredHeight() : getMeasuredWidth();
		super.onMeasure(
			MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
		);
	}

	@Override
	public void requestLayout() {
		if (!suppressLayoutRequest) {
			super.requestLayout();
		}
		// Reset even when the request went through, so the flag never lasts past one call.
		suppressLayoutRequest = false;
	}

}
