/*
 * Scales the duration of every startScroll call made with an explicit duration by scrollFactor,
 * which starts at 1 and so changes nothing until set.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A scroller whose scroll durations are multiplied by a factor.
 */
public class ScrollerCustomDuration extends Scroller {

    public double scrollFactor = 1;

    public ScrollerCustomDuration(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // With factor 2 a 250 ms scroll lasts 500 ms; the cast to int drops any fraction of a
        // millisecond.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
