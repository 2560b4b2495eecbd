/*
 * Turns a horizontal drag over a view into left or right swipe callbacks. It compares the X where
 * the touch went down with the X where it ended or was cancelled, and subclasses override the two
 * empty hooks.
 */
package ru.lorrevio.client.v2.view.profile.view;

import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {


    public float startX;
    public float endX;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getX();
                // Consuming the down event keeps the view receiving the rest of the gesture.
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                endX = event.getX();
                // Positive when the finger moved left: down at 300 and up at 150 gives 150, which
                // passes the 100-pixel threshold and calls onSwipeLeft.
                float deltaX = startX - endX;

                if (Math.abs(deltaX) > 100) {
                    if (deltaX < 0) {
                        onSwipeRight();
                        return true;
                    }
                    if (deltaX > 0) {
                        onSwipeLeft();
                        return true;
                    }
                }
                return true;
            }
        }

        // Move and all other actions are not consumed.
        return false;
    }

    public void onSwipeLeft() {
    }
    public void onSwipeRight() {
    }
}
