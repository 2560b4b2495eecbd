/*
 * Draws one filled path in a single colour; the path is rebuilt from the current bounds whenever
 * they change or the side is set, and draw() only fills it. Any side other than 0 or 1 rounds all
 * four corners, like side 2. The colour and corner radius are fixed at construction, with white
 * and 24 px as defaults.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of a message bubble: a rounded rectangle whose corner at the sender's side stays
 * sharp. Side 0 is an incoming message (sharp top left corner), side 1 an outgoing one (sharp top
 * right corner), side 2 a bubble with all corners rounded.
 */
public class BubbleDrawable extends Drawable {

    public static final int DEFAULT_COLOR = Color.WHITE;
    public static final float DEFAULT_RADIUS = 24f;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final float radius;
    public int side;

    public BubbleDrawable() {
        this(DEFAULT_COLOR, DEFAULT_RADIUS);
    }

    public BubbleDrawable(int color) {
        this(color, DEFAULT_RADIUS);
    }

    public BubbleDrawable(int color, float radius) {
        this.radius = radius;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setSide(int side) {
        this.side = side;
        // Bounds may not change after the side does, so the path is rebuilt here with the current
        // ones.
        updatePath(getBounds());
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
    }

    public final void updatePath(Rect bounds) {
        // The array holds x and y radii for the top-left, top-right, bottom-right and bottom-left
        // corners in turn; side 0 with radius 24 gives {0, 0, 24, 24, 24, 24, 24, 24}.
        float topLeft = side == 0 ? 0 : radius;
        float topRight = side == 1 ? 0 : radius;
        path.reset();
        path.addRoundRect(new RectF(bounds), new float[]{topLeft, topLeft, topRight, topRight,
                radius, radius, radius, radius}, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave pixels undrawn and the alpha can be
        // lowered.
        return PixelFormat.TRANSLUCENT;
    }
}
