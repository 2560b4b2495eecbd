package ru.lorrevio.client.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Sliding drawer class. Takes into account touch events which should be interpreted
 * as handle touches, triggering scroll-down events. In the basic implementation, if
 * any of the handle or its descendants were touched - the drawer would trigger this
 * event. Now it checks that the touched view is exactly the handle container view
 * and only it.
 */
public class MambaSlidingDrawer extends SlidingDrawer {

	/**
	 * Reused for every touch so that intercepting does not allocate.
	 */
	public final Rect hitRect = new Rect();
	public ViewGroup handleContainer;
	public boolean isInTransition;

	public MambaSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MambaSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		View handle = getHandle();
		// A handle that is not a ViewGroup leaves handleContainer null, and every touch goes
		// through the normal drawer logic.
		if (handle instanceof ViewGroup) {
			handleContainer = (ViewGroup) handle;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (handleContainer != null && !isInTransition) {
			final int childCount = handleContainer.getChildCount();
			// The touch is shifted into the handle's coordinates, translation included, so it can
			// be compared with its children's hit rects.
			final int ex = (int)(event.getX() - handleContainer.getX());
			final int ey = (int)(event.getY() - handleContainer.getY());
			final Rect mHitRect = hitRect;
			for (int i = 0; i < childCount; i++) {
				handleContainer.getChildAt(i).getHitRect(mHitRect);
				// A touch on a child of the handle is left to that child and does not move the
				// drawer.
				if (mHitRect.contains(ex, ey)) {
					return false;
				}
			}
		}
		// While a transition runs, every touch is intercepted so the children receive none.
		return (isInTransition || super.onInterceptTouchEvent(event));
	}

	public Animator currentAnimator;

	/**
	 * Animates hiding of the drawer.
	 * Sets end listener which sets visibility to GONE. This would prevent
	 * the view from drawing and taking up space in the layout.
	 */
	public void hide() {
		if (currentAnimator != null) {
			// Ending the running animation first runs its end listener, so visibility and
			// transition state are settled before the checks below.
			currentAnimator.end();
		}
		// Hiding is skipped if the drawer is already gone or is locked.
		if (getVisibility() == View.GONE || isLocked()) {
			return;
		}
		setAlpha(1);
		// The transition flag from before the hide is saved, and hideEndListener restores it.
		wasTransitioning = isInTransition;
		setTransitioning(true);
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(this, "alpha", 0))
				.with(ObjectAnimator.ofFloat(this, "translationY", 0, getHeight()));
		set.addListener(hideEndListener);
		currentAnimator = set;
		currentAnimator.start();
	}

	public boolean wasTransitioning;

	/**
	 * Animates showing of the drawer.
	 * Sets visibility to VISIBLE and shows it from bottom to top.
	 */
	public void show() {
		if (currentAnimator != null) {
			currentAnimator.end();
		}
		if (getVisibility() == View.VISIBLE || isLocked()) {
			return;
		}

		setAlpha(0);
		setVisibility(View.VISIBLE);
		// Starts one full height below its place and slides up to translation 0 while fading in.
		setTranslationY(getHeight());
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(this, "alpha", 1))
				.with(ObjectAnimator.ofFloat(this, "translationY", getHeight(), 0));
		set.addListener(showEndListener);
		currentAnimator = set;
		currentAnimator.start();
	}

	public void setTransitioning(boolean inTransition) {
		isInTransition = inTransition;
		setDescendantFocusability((inTransition ? FOCUS_BLOCK_DESCENDANTS : FOCUS_AFTER_DESCENDANTS));
	}

	public final Animator.AnimatorListener showEndListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animator) {
			currentAnimator = null;
			requestLayout();
		}
	};
	public final Animator.AnimatorListener hideEndListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animator) {
			// Translation is reset so that the next show starts from a known position.
			setTranslationY(0);
			setVisibility(View.GONE);
			setTransitioning(wasTransitioning);
			currentAnimator = null;
		}
	};
}
