/*
 * Draws a filled pie wedge over a tinted layered background to show a count as a share of a total.
 * init prepares the background drawable and the paint, onMeasure sizes the arc to the view, and
 * redraw turns the count into a sweep angle and requests onDraw.
 */
package ru.lorrevio.client.v2.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;

public class DiagramImageView extends ImageView {
    public final Paint paint = new Paint();
    public final RectF arcBounds = new RectF();
    public int sweepAngle;
    public LayerDrawable layerDrawable;

    public DiagramImageView(final Context context) {
        super(context);
        init();
    }

    public DiagramImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiagramImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        // mutate() lets the oval tint below change this view's copy without changing other users
        // of the same drawable resource.
        layerDrawable = (LayerDrawable) getContext().getResources().getDrawable(R.drawable.vip_diagram).mutate();
        int color;

        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.item_oval);

        color = MambaUiUtils.getAttributeColor(getContext(), R.attr.refPrimaryColor);
        
        // When the helper returns -1, the oval and the paint both keep their default colours.
        if (color != -1) {
            gradientDrawable.setColor(color);
            paint.setColor(color);
        }
        paint.setAntiAlias(true);
    }

    public void disableDiagramCirclesBackground() {
        ((BitmapDrawable)layerDrawable.findDrawableByLayerId(R.id.item_diagram_bg)).setAlpha(0);
    }

    public void enableDiagramCirclesBackground() {
        ((BitmapDrawable)layerDrawable.findDrawableByLayerId(R.id.item_diagram_bg)).setAlpha(255);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        this.setBackground(layerDrawable);
        this.setAlpha(0.5f);
        // Drawing starts at 12 o'clock and passes through the centre, giving a wedge; a negative
        // sweep runs counterclockwise.
        canvas.drawArc(arcBounds, -90f, sweepAngle, true, paint);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The arc fills the measured bounds, so a wedge only appears after a measure pass.
        arcBounds.set(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
    }

    public void redraw(int count, int total) {
        // The angle is the shown share minus a full turn, so it is zero or negative: count 3,
        // total 4 gives 270 - 360 = -90, a quarter wedge counterclockwise from the top.
        this.sweepAngle = (int) ((double) count * 1d / (double) total * 360d) - 360;
        invalidate();
    }
}
