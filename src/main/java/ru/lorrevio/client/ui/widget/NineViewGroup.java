/*
 * Routes alpha and translation through a nineoldandroids AnimatorProxy when
 * AnimatorProxy.NEEDS_PROXY is set, and to the platform View otherwise. The proxy is created only
 * in that case, and every getter and setter checks the same static flag, so the null field is
 * never read when no proxy exists. The proxy works as a view Animation, so setVisibility attaches
 * it on VISIBLE and clears it on GONE; INVISIBLE leaves it as it is.
 */
package ru.lorrevio.client.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * {@link ViewGroup}, передающий alpha и translation в {@link AnimatorProxy}, когда он нужен
 */
public abstract class NineViewGroup extends ViewGroup {

	/**
	 * Null when no proxy is needed.
	 */
	public final AnimatorProxy animatorProxy = AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(this) : null;

	public NineViewGroup(Context context) {
		super(context);
	}

	public NineViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NineViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public float getAlpha() {
		return AnimatorProxy.NEEDS_PROXY ?
				animatorProxy.getAlpha() : super.getAlpha();
	}

	@Override
	public float getTranslationX() {
		return AnimatorProxy.NEEDS_PROXY ?
				animatorProxy.getTranslationX() : super.getTranslationX();
	}

	@Override
	public float getTranslationY() {
		return AnimatorProxy.NEEDS_PROXY ?
				animatorProxy.getTranslationY() : super.getTranslationY();
	}

	@Override
	public void setAlpha(float alpha) {
		if (AnimatorProxy.NEEDS_PROXY) {
			animatorProxy.setAlpha(alpha);
		} else {
			super.setAlpha(alpha);
		}
	}

	@Override
	public void setTranslationX(float translationX) {
		if (AnimatorProxy.NEEDS_PROXY) {
			animatorProxy.setTranslationX(translationX);
		} else {
			super.setTranslationX(translationX);
		}
	}

	@Override
	public void setTranslationY(float translationY) {
		if (AnimatorProxy.NEEDS_PROXY) {
			animatorProxy.setTranslationY(translationY);
		} else {
			super.setTranslationY(translationY);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// The proxy stays attached as the view's animation only while it is visible
		if (animatorProxy != null) {
			if (visibility == View.GONE) {
				super.clearAnimation();
			} else if (visibility == View.VISIBLE) {
				super.setAnimation(animatorProxy);
			}
		}
		super.setVisibility(visibility);
	}
}
