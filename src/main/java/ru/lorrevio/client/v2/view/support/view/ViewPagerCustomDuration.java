/*
 * A ViewPager whose page animation uses a ScrollerCustomDuration with a quintic ease-out curve.
 * The private mScroller field of ViewPager is replaced by reflection at construction, and
 * setScrollDurationFactor then scales the scroller's duration.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Custom ViewPager to set scroll duration you want to.
 *
 */
public class ViewPagerCustomDuration extends ViewPager {

    public ScrollerCustomDuration scroller = null;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        installCustomScroller();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        installCustomScroller();
    }

    /**
     * Runs from both constructors and is final, so a subclass cannot override it.
     */
    public final void installCustomScroller() {

        try {
            // Reflection depends on the ViewPager library keeping a private field with exactly
            // this name.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);

            Interpolator sInterpolator = new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // quintic ease-out: (t - 1)^5 + 1
                    t -= 1.0f;
                    // Fast at the start and slow at the end; at t = 0.5, (-0.5)^5 + 1 = 0.96875,
                    // so half the time covers about 97% of the distance.
                    return t * t * t * t * t + 1.0f;
                }
            };

            scroller = new ScrollerCustomDuration(getContext(), sInterpolator);
            f.set(this, scroller);
        } catch (Exception e) {
            // the default scroller stays in place if reflection fails
        }
    }


    /**
     * Needs the custom scroller installed, because scroller stays null when the reflection step
     * fails.
     */
    public void setScrollDurationFactor(double durationFactor){
        scroller.setScrollDurationFactor(durationFactor);
    }
}
