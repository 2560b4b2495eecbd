/*
 * Grows or shrinks a view's layout height with a 300 ms linear ValueAnimator. The first non-zero
 * height the view shows is kept in cachedHeight as the collapsed height, and the expanded height
 * is derived from it on every call. expandAnimator holds the last expand animation, so a new
 * expand does not start while one is still running.
 */
package ru.lorrevio.client.v2.view.support.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.util.LogHelper;

public class ViewAnimation {

    @IntDef({
            MODE_COLLAPSE,
            MODE_EXPAND
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    public static final String TAG = ViewAnimation.class.getSimpleName();
    public static final int MODE_COLLAPSE = 0x00;
    public static final int MODE_EXPAND = 0x01;
    /**
     * Stays 0 until a call finds the view with a non-zero height. It is never refreshed after
     * that, so later size changes of the view do not move it.
     */
    public int cachedHeight = 0;
    private ValueAnimator expandAnimator = null;

    /**
     * Анимирует View по высоте, либо увеличивая ее, либо уменьшая
     * @param mode - режим анимации, значение MODE_COLLAPSE или MODE_EXPAND
     */
    public void animateViewByHeight(final View view, @Mode int mode) {
        ValueAnimator anim = null;
        if(cachedHeight == 0) {
            cachedHeight = view.getHeight();
        }
        // Домножаем на чудо-число 1.5
        final int endHeight = cachedHeight + (int) (cachedHeight * 1.5);

        switch(mode) {

            case MODE_EXPAND:
                // Expand only starts while no expand is running and the view is shorter than the
                // target, so repeating it has no effect.
                if((expandAnimator == null || !expandAnimator.isRunning()) && view.getHeight() < endHeight) {
                    anim = ValueAnimator.ofInt(cachedHeight, endHeight);
                    expandAnimator = anim;
                }
                break;

            case MODE_COLLAPSE:
                // Collapse has no running check: it starts whenever the view is at least endHeight
                // tall and animates from endHeight back to cachedHeight.
                if(view.getHeight() >= endHeight) {
                    anim = ValueAnimator.ofInt(endHeight, cachedHeight);
                }
                break;

            default:
                // An unknown mode only logs and starts nothing.
                LogHelper.v(TAG, "Undefined view animate mode: " + mode);
                break;
        }

        if(anim != null) {
            anim.setDuration(300);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    // Each frame writes the animated value into the view's existing layout params
                    // and requests layout, so the view must already have layout params.
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = val;
                    view.requestLayout();
                }
            });
            anim.start();
        }
    }
}
