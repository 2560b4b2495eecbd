/*
 * Holds both selected values as fractions from 0 to 1 of the absolute range and converts them into
 * the range's own type only when they are read. A touch picks the nearer thumb and drags it along
 * the bar. The listener is notified on release, or on every move after
 * setNotifyWhileDragging(true). Setters and drags both clamp, so the lower fraction never exceeds
 * the upper one. Drawing maps the fractions to x positions inset by the thumb radius.
 */
package ru.lorrevio.client.v2.view.formbuilder.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick the lower and the upper value of a range between an absolute
 * minimum and maximum (0 to 100 until set). The thumbs never cross.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    private T absoluteMinValue;
    private T absoluteMaxValue;
    /**
     * These are fractions, not values, and setRangeValues keeps them: with 0.2 and 0.8 selected,
     * changing the range from 0..100 to 0..50 moves the selection from 20..80 to 10..40.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    private int pressedThumb = THUMB_NONE;
    private boolean notifyWhileDragging = false;
    private OnRangeSeekBarChangeListener<T> listener;

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context) {
        super(context);
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
        // The default range is 0..100 as Integer values, so reads return Integer until
        // setRangeValues gives values of another type.
        setRangeValues((T) Integer.valueOf(0), (T) Integer.valueOf(100));
    }

    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        invalidate();
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return valueOf(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return valueOf(normalizedMaxValue);
    }

    public void setSelectedMinValue(T value) {
        // Clamped to [0, upper fraction]: with range 0..100 and the upper thumb at 25, asking for
        // 30 puts the lower thumb at 25 too.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(normalized(value), normalizedMaxValue)));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(normalized(value), normalizedMinValue)));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double normalized(T value) {
        double min = absoluteMinValue.doubleValue();
        double range = absoluteMaxValue.doubleValue() - min;
        // A zero-width range maps every value to 0.
        return range == 0 ? 0d : (value.doubleValue() - min) / range;
    }

    @SuppressWarnings("unchecked")
    private T valueOf(double normalized) {
        double min = absoluteMinValue.doubleValue();
        double value = min + normalized * (absoluteMaxValue.doubleValue() - min);
        // The result type follows absoluteMinValue, and Integer and Long results are rounded:
        // range 0..10 at 0.25 gives 2.5, which Math.round turns into 3.
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        }
        if (absoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        }
        if (absoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    private float toScreenX(double normalized) {
        // Thumb centres stay one radius inside each edge, so the circles are never clipped.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalized(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Clamped to 0..1, so a finger past either end pins the thumb there; before layout the
        // usable width is not positive and 0 is returned.
        return width <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.round(thumbRadius * 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float minX = toScreenX(normalizedMinValue);
        float maxX = toScreenX(normalizedMaxValue);
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(isEnabled() ? Color.rgb(0x21, 0x96, 0xF3) : Color.GRAY);
        canvas.drawLine(minX, y, maxX, y, paint);
        canvas.drawCircle(minX, y, thumbRadius, paint);
        canvas.drawCircle(maxX, y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = nearestThumb(event.getX());
                if (pressedThumb == THUMB_NONE) {
                    // A touch away from both thumbs is left to the default View handling.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                // Keeps a scrolling parent from taking over the gesture once a thumb is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                drag(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != THUMB_NONE) {
                    drag(event.getX());
                    // Listeners hear about moves only when asked to; otherwise they get a single
                    // call on release.
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != THUMB_NONE) {
                    // Applies the last position before releasing the thumb, then reports the final
                    // pair.
                    drag(event.getX());
                    pressedThumb = THUMB_NONE;
                    setPressed(false);
                    notifyListener();
                }
                break;
        }
        return true;
    }

    private int nearestThumb(float x) {
        float toMin = Math.abs(x - toScreenX(normalizedMinValue));
        float toMax = Math.abs(x - toScreenX(normalizedMaxValue));
        // A touch counts only within two thumb radii of a thumb centre.
        if (Math.min(toMin, toMax) > thumbRadius * 2) {
            return THUMB_NONE;
        }
        // Thumbs on one spot: the max thumb is taken when the touch is right of them.
        if (toMin == toMax) {
            return x > toScreenX(normalizedMaxValue) ? THUMB_MAX : THUMB_MIN;
        }
        return toMin < toMax ? THUMB_MIN : THUMB_MAX;
    }

    private void drag(float x) {
        double normalized = toNormalized(x);
        if (pressedThumb == THUMB_MIN) {
            // Each thumb stops at the other, which keeps the lower fraction at or below the upper
            // one.
            normalizedMinValue = Math.min(normalized, normalizedMaxValue);
        } else if (pressedThumb == THUMB_MAX) {
            normalizedMaxValue = Math.max(normalized, normalizedMinValue);
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
