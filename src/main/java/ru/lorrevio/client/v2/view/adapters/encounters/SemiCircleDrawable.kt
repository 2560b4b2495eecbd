/*
 * Fills half of an ellipse fitted to the drawable's bounds, on the side the direction names. draw
 * doubles the canvas scale along that direction's axis so that half of the arc's oval covers the
 * bounds. For RIGHT and BOTTOM it also shifts the canvas back, then draws a 180-degree wedge whose
 * start angle picks the half. The colour is held in a field and in the paint, and setColor updates
 * both.
 */
package ru.lorrevio.client.v2.view.adapters.encounters

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 *
 * Semicircle drawable
 *
 */

public class SemiCircleDrawable @JvmOverloads public constructor(
    color: Int = Color.BLUE,
    private val direction: SemiCircleDrawable.Direction = Direction.LEFT
) : Drawable() {

    public enum class Direction {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * Mirrors paint.color so getColor can return it.
     */
    private var color: Int = color
    private val paint: Paint
    /**
     * Refilled on each draw, so drawing allocates no new rectangle.
     */
    private val arcBounds: RectF = RectF()

    init {
        paint = Paint()
        paint.color = color
        paint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        val bounds = getBounds()

        // With bounds 0,0,100,50 and LEFT, scaling x by 2 stretches the oval to 0 to 200 on
        // screen, so its left half spans 0 to 100. For RIGHT, the translate of -50 becomes -100
        // after scaling, so the oval spans -100 to 100 and its right half lands on 0 to 100.
        if (direction == Direction.LEFT || direction == Direction.RIGHT) {
            canvas.scale(2f, 1f)
            if (direction == Direction.RIGHT) {
                canvas.translate(-(bounds.right / 2).toFloat(), 0f)
            }
        } else {
            canvas.scale(1f, 2f)
            if (direction == Direction.BOTTOM) {
                canvas.translate(0f, -(bounds.bottom / 2).toFloat())
            }
        }

        arcBounds.set(bounds)

        // Angles run clockwise from the positive x axis, so 90 to 270 covers the left half and 0
        // to 180 the lower half. useCenter true closes each arc into a filled wedge through the
        // centre.
        when (direction) {
            Direction.LEFT -> canvas.drawArc(arcBounds, 90f, 180f, true, paint)
            Direction.TOP -> canvas.drawArc(arcBounds, -180f, 180f, true, paint)
            Direction.RIGHT -> canvas.drawArc(arcBounds, 270f, 180f, true, paint)
            Direction.BOTTOM -> canvas.drawArc(arcBounds, 0f, 180f, true, paint)
        }
        // Undoes the scale and translate so later drawing on this canvas is unaffected.
        canvas.restore()
    }

    public fun setColor(color: Int) {
        this.color = color
        paint.color = color
    }

    public fun getColor(): Int {
        return color
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(cf: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }
}
