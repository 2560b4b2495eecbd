/*
 * Animates a view's layout height from its height when the animation is built to a target height.
 * Each frame sets the interpolated height on the layout params and requests layout.
 */
package ru.lorrevio.client.v2.view.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import ru.lorrevio.client.util.LogHelper;

public class ResizeAnimation extends Animation {
    
    public static final String TAG = "ResizeAnimation";

    public final int targetHeight;
    public View view;
    public final int startHeight;

    public ResizeAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        // The start height is read when the animation is built, so a view not yet laid out starts
        // from 0.
        startHeight = view.getHeight();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend: start 100, target 300, interpolatedTime 0.5 gives 200.
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);

        LogHelper.v(TAG, "applyTransformation " + newHeight);

        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }
}
