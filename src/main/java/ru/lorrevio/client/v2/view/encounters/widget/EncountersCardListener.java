/*
 * Drags one card with the finger, tilts it by its horizontal offset, and reports swipe progress
 * from -1 to 1 to a FlingListener. On release, a card whose center is left of one third or right
 * of two thirds of the parent width flies off that side along the drag line. Otherwise the card
 * springs back to its start, and a touch that never moved more than 4 px reports a click.
 * flingLeft and flingRight run the same exit animation without a gesture. While an exit runs,
 * flingInProcess makes every touch event be consumed and ignored.
 */
package ru.lorrevio.client.v2.view.encounters.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.core.view.MotionEventCompat;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.adapters.encounters.item.ICardItem;

/**
 * The cards listener.
 * This class is responsible for what happen when user perform the card action
 */
public class EncountersCardListener implements View.OnTouchListener {

    public static final String TAG = EncountersCardListener.class.getSimpleName();

    public final ICardItem cardItem;
    /**
     * Rotation in degrees is 2 * rotationFactor * offset / parentWidth; with factor 15, width 1080
     * and offset 270, the card tilts 7.5 degrees.
     */
    public float rotationFactor;
    public final FlingListener flingListener;
    /**
     * The card's rest position: the return animation goes back to it, and predictY uses it as the
     * first point of the exit line.
     */
    public final float initialX;
    public final float initialY;
    public final int parentWidth;
    public final int cardWidth;
    public final int cardHeight;
    public final float halfWidth;

    public View cardView = null;

    public float downX;
    public float downY;
    /**
     * Card position tracked by this listener; 0 means not yet captured, and onActionDown then
     * reads it from the view.
     */
    public float cardX;
    public float cardY;

    /**
     * -1 means no pointer is being tracked; a move in that state starts a new gesture.
     */
    public int activePointerId = -1;
    public boolean flingInProcess = false;
    public boolean returnInProcess = false;
    /**
     * Set when one move step exceeds 4 px in x or y; resetCard reports a click only while this is
     * false.
     */
    public boolean moved = false;

    public float cos45 = (float) Math.cos(Math.toRadians(45));

    // 0 when the touch started in the upper half of the card, 1 in the lower half
    public int swipeDirection;

    public EncountersCardListener(
            View frame,
            Object itemAtPosition,
            float rotationFactor,
            float initialX,
            float initialY,
            int cardWidth,
            int cardHeight,
            FlingListener flingListener
    ) {
        this.cardView = frame;
        this.initialX = initialX;
        this.initialY = initialY;
        this.cardHeight = cardHeight;
        this.cardWidth = cardWidth;
        this.halfWidth = this.cardWidth / 2f;

        // itemAtPosition must be an ICardItem, or this cast throws ClassCastException.
        this.cardItem = (ICardItem) itemAtPosition;
        this.parentWidth = ((ViewGroup) this.cardView.getParent()).getWidth();
        this.rotationFactor = rotationFactor;
        this.flingListener = flingListener;

        LogHelper.v(TAG, "Create listener for #" + cardItem);
    }

    /*
     * The transition between two points with linear regression on X and then prediction Y
     */
    public final float predictY(int finalX) {
        // Fits Y against X over the start point and the card's current point and evaluates the
        // line at finalX, so the exit keeps the drag direction. For example, (100, 200) and (400,
        // 260) give slope 0.2 and intercept 180, so finalX 1080 yields 396.
        float[] x = {initialX, cardX};
        float[] y = {initialY, cardY};
        LinearRegression reg = new LinearRegression(x, y);
        //Your typical Linear Regression calculation on Y
        float finalY = (float) reg.slope() * finalX + (float) reg.intercept();
        return finalY;
    }

    public final float exitRotation(boolean isLeft) {
        // Based on the rest position, not the drag. For example, factor 15, width 1080 and
        // initialX 40 give 2*15*1040/1080 ≈ 28.9 degrees. The sign flips for a lower-half grip and
        // again for a left exit.
        float rotation = 2 * rotationFactor * (parentWidth - initialX) / parentWidth;
        if (swipeDirection == 1) {
            rotation = -rotation;
        }
        if (isLeft) {
            rotation = -rotation;
        }
        return rotation;
    }

    /*
    * Calculate progress of swiping
     */
    public final float getSwipeProgress() {
        if (isBeyondLeft()) {
            return -1;
        } else if (isBeyondRight()) {
            return 1;
        } else {
            float leftThreshold = getLeftThreshold();
            float rightThreshold = getRightThreshold();
            // Maps the card center linearly onto -1..1 between the thresholds. With parentWidth
            // 900 the thresholds are 300 and 600, so a center at 450 gives 0 and one at 525 gives
            // 2*225/300 - 1 = 0.5.
            return 2f * (cardX + halfWidth - leftThreshold) / (rightThreshold - leftThreshold) - 1f;
        }
    }

    /*
    * Starts card fling animation
     */
    public final void animateExit(final boolean isLeft, final boolean fromButton, float finalY, long duration) {

        LogHelper.v(TAG, "On select #" + cardItem + " " + (isLeft ? "to left" : "to right"));

        flingInProcess = true;

        final float destinationX;

        // The target puts the card a full width plus the exit distance past the edge; with
        // cardWidth 600 that is x ≈ -848.5 on the left or parentWidth + 248.5 on the right.
        if (isLeft) {
            destinationX = -cardWidth - getExitDistance();
        } else {
            destinationX = parentWidth + getExitDistance();
        }
        ViewPropertyAnimator animator = cardView.animate();

        animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only button flings report the animated fraction, which rises from 0 to 1 for
                // either side; gesture exits have already sent ±1 from resetCard.
                if (fromButton) {
                    flingListener.onScroll(animation.getAnimatedFraction());
                }
            }
        });

        animator
                .setDuration(duration)
                .setInterpolator(new AccelerateInterpolator())
                .x(destinationX)
                .y(finalY)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LogHelper.v(TAG, "On animation end with #" + cardItem);
                        // onCardExited is called before the side callback, and fromGesture is the
                        // inverse of fromButton; the flag is cleared only after both have run.
                        if (isLeft) {
                            flingListener.onCardExited();
                            flingListener.leftExit(cardItem, !fromButton);
                        } else {
                            flingListener.onCardExited();
                            flingListener.rightExit(cardItem, !fromButton);
                        }
                        flingInProcess = false;
                    }
                }).rotation(exitRotation(isLeft));
    }

    /*
    * Detected start of gesture
     */
    public final void onActionDown(View view, MotionEvent event) {
        if (flingInProcess) {
            return;
        }

        activePointerId = MotionEventCompat.findPointerIndex(event, event.getPointerId(0));
        float x = 0;
        float y = 0;
        boolean success = false;
        // If the pointer index is invalid, the down position and grip half keep their old values,
        // but the parent is still told not to intercept.
        try {
            x = MotionEventCompat.getX(event, activePointerId);
            y = MotionEventCompat.getY(event, activePointerId);
            success = true;
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Exception in onTouch(view, event) : " + activePointerId, e);
        }
        if (success) {
            downX = x;
            downY = y;

            // Captures the view position only when unset; resetCard zeroes these values so each
            // gesture after a return starts from the view.
            if (cardX == 0) {
                cardX = cardView.getX();
            }

            if (cardY == 0) {
                cardY = cardView.getY();
            }

            // Decides the rotation sign. With cardHeight 800, a touch at y 500 is in the lower
            // half, so swipeDirection is 1 and rotations are inverted.
            if (y < cardHeight / 2) {
                swipeDirection = 0;
            } else {
                swipeDirection = 1;
            }
        }
        view.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (flingInProcess) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(view, event);
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // When the tracked pointer lifts, tracking moves to the other of the first two
                    // pointers.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    onActionDown(view, event);
                    break;
                }
                int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                if (pointerIndex < 0) break;
                float x = MotionEventCompat.getX(event, pointerIndex);
                float y = MotionEventCompat.getY(event, pointerIndex);

                //from the right side the rotation is opposite to the left
                float dX = x - downX;
                float dY = y - downY;

                // x and y are relative to the card, which moves by each applied offset, so x -
                // downX works as the step since the previous event and accumulates into the
                // position.
                cardX += dX;
                cardY += dY;

                float distanceX = cardX - initialX;

                float rotation = 2 * rotationFactor * distanceX / parentWidth;

                if (Math.abs(dX) > 4 || Math.abs(dY) > 4) {
                    moved = true;
                }

                if (swipeDirection == 1) {
                    rotation = -rotation;
                }

                cardView.setX(cardX);
                cardView.setY(cardY);
                cardView.setRotation(rotation);

                flingListener.onScroll(getSwipeProgress());

                break;
            case MotionEvent.ACTION_UP:
                cardView.setScaleX(1);
                cardView.setScaleY(1);

                // The pointer is cleared before resetCard, and moved is cleared only after it,
                // because resetCard reads moved to decide on a click.
                activePointerId = -1;
                resetCard(view);
                moved = false;
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only drops the pointer and lets the parent intercept again; the card
                // stays where it is.
                activePointerId = -1;
                view.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return true;
    }

    /**
     * For width 1080 the left threshold is 360 and the right one is 720; the card's center is
     * compared against them.
     */
    public final float getLeftThreshold() {
        //a third of the parent width
        return parentWidth / 3f;
    }

    public final boolean isBeyondLeft() {
        return cardX + halfWidth < getLeftThreshold();
    }

    public final boolean isBeyondRight() {
        return cardX + halfWidth > getRightThreshold();
    }

    public final float getRightThreshold() {
        return 2f * parentWidth / 3;
    }

    public final void resetCard(View view) {
        boolean isBeyondLeft = isBeyondLeft();
        boolean isBeyondRight = isBeyondRight();
        LogHelper.v(TAG, "Reset card view on stack. Moved beyond left/right: " + isBeyondLeft + "/" + isBeyondRight);
        if (isBeyondLeft) {
            LogHelper.v(TAG, "Notify selected to left");
            // Left exit: Y is taken from the drag line at x = -cardWidth, the fling lasts 100 ms,
            // and progress is pinned at -1.
            animateExit(true,
                    false,
                    predictY(-cardWidth),
                    100
            );
            flingListener.onScroll(-1f);
        } else if (isBeyondRight) {
            LogHelper.v(TAG, "Notify selected to right");
            animateExit(false,
                    false,
                    predictY(parentWidth),
                    100
            );
            flingListener.onScroll(1f);
        } else {
            // Zeroing position and down point makes the next gesture recapture them from the view;
            // the card springs back with an overshoot over 200 ms.
            returnInProcess = true;
            cardX = 0f;
            cardY = 0f;
            downX = 0f;
            downY = 0f;
            cardView.animate()
                    .setDuration(200)
                    .setInterpolator(new OvershootInterpolator(1.5f))
                    .x(initialX)
                    .y(initialY)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            returnInProcess = false;
                        }
                    })
                    .rotation(0);
            flingListener.onScroll(0);

            // A release with no step over 4 px counts as a tap on the card.
            if (!moved) {
                flingListener.onClick(view);
            }
        }
    }

    /*
     * Flings the card to the left without a gesture
     */
    public void flingLeft() {
        if (this.flingInProcess) {
            return;
        }

        // A button fling keeps the rest Y, so the card leaves horizontally over 200 ms.
        animateExit(true,
                true,
                initialY,
                200
        );
    }

    /*
     * Flings the card to the right without a gesture
     */
    public void flingRight() {
        if (this.flingInProcess) {
            return;
        }

        animateExit(false,
                true,
                initialY,
                200
        );
    }

    public final float getExitDistance() {
        // For example, cardWidth 600 gives 600 / 0.7071 - 600 ≈ 248.5 px.
        return cardWidth / cos45 - cardWidth;
    }

    public boolean isFlingInProcess() {
        return flingInProcess;
    }

    public boolean isReturnInProcess() {
        return returnInProcess;
    }

    public boolean hasActivePointer() {
        return activePointerId != -1;
    }


    public interface FlingListener {

        /*
        * Gesture card to left fling
         */
        void leftExit(Object dataObject, boolean fromGesture);

        /*
        * Gesture card to right fling
         */
        void rightExit(Object dataObject, boolean fromGesture);

        /*
        * When the card's exit animation has ended
         */
        void onCardExited();

        /*
        * On card select by click
         */
        void onClick(View cardView);

        /*
        * Fling progress
         */
        void onScroll(float scrollProgressPercent);
    }

}
