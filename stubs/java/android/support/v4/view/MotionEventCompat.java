package android.support.v4.view;

import android.view.MotionEvent;

/**
 * Stands in for the old support library's MotionEventCompat (com.android.support, left out of the
 * build for AndroidX), with the calls the pull-to-refresh library (swipy) makes; each is the
 * platform call that MotionEventCompat makes.
 */
public final class MotionEventCompat {

    private MotionEventCompat() {
    }

    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }

    public static int getActionIndex(MotionEvent event) {
        return event.getActionIndex();
    }

    public static int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
