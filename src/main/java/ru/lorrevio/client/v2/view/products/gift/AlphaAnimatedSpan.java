/*
 * A text color span whose opacity is kept apart from its RGB color, so the alpha can change over
 * time without touching the color. animateAlpha drives setAlpha from a ValueAnimator, and
 * getForegroundColor merges the current alpha with the stored RGB each time updateDrawState paints
 * text. The span is parcelable, so writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package ru.lorrevio.client.v2.view.products.gift;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaAnimatedSpan extends ForegroundColorSpan {

    /**
     * Only the red, green and blue bytes of this value are used, because getForegroundColor drops
     * its own alpha byte.
     */
    public int color;

    public int alpha;

    /**
     * Upper and lower bounds of the alpha range that Color.argb accepts.
     */
    public static int MAX_ALPHA = 255;

    public static int MIN_ALPHA = 0;

    public AlphaAnimatedSpan(int alpha, int color) {
        super(color);
        this.alpha = alpha;

        //Сохраняем исходный цвет, альфа накладывается поверх него
        this.color = color;
    }

    /**
     * Animates from startAlpha to endAlpha with the animator's default duration. Each frame only
     * updates the alpha field, so the change shows when the text holding this span is next drawn.
     * The listener may be null.
     */
    public void animateAlpha(int startAlpha, int endAlpha, final OnAnimationProgressListener listener) {
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(startAlpha, endAlpha);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newAlpha = (int) animation.getAnimatedValue();
                AlphaAnimatedSpan.this.setAlpha(newAlpha);
                if (listener != null) {
                    listener.onAnimationProgress(newAlpha);
                }
            }
        });

        alphaAnimator.start();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.color);
        dest.writeInt(this.alpha);
    }

    /**
     * Reads color and then alpha after the superclass data, the same order in which writeToParcel
     * writes them.
     */
    public AlphaAnimatedSpan(Parcel in) {
        super(in);
        this.alpha = 0xFF;
        this.color = in.readInt();
        this.alpha = in.readInt();
    }

    public float getAlpha() {
        return alpha;
    }

    @Override
    public int getForegroundColor() {
        // For color 0x80FF0000 and alpha 64 this gives argb(64, 255, 0, 0), so the alpha field
        // wins over the color's own alpha byte.
        return Color.argb(this.alpha, (this.color >> 16) & 0xFF, (this.color >> 8) & 0xFF, this.color & 0xFF);
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setForegroundColor(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(getForegroundColor());
    }


    public interface OnAnimationProgressListener {

        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationProgress(int alpha);
    }
}
