/*
 * Draws one clock hand as a vertical line from the centre of its bounds upward, with the hand type
 * choosing where it ends and the constructor fixing colour and stroke width.
 */
package ru.lorrevio.client.v2.view.adapters.encounters

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 *
 * Clock arrow drawable.
 *
 */

public class ClockArrowDrawable @JvmOverloads constructor(
    private val type: ArrowType,
    width: Float,
    color: Int = Color.WHITE
) : Drawable() {

    /**
     * Lines are drawn using this paint's stroke width as their thickness, whatever the fill style.
     */
    private val paint: Paint = Paint()

    init {
        paint.color = color
        paint.strokeWidth = width
        paint.style = Paint.Style.FILL
    }

    enum class ArrowType {
        HOUR,
        MINUTE
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        // The end y is the centre y times this ratio, so with bounds 0 to 200 tall the hour hand
        // runs from 100 to 50 and the minute hand from 100 to 30.
        val ratio = if (type == ArrowType.HOUR) {
            0.5f
        } else {
            0.3f
        }
        val x = bounds.centerX().toFloat()
        val y = bounds.centerY().toFloat()
        canvas.drawLine(x, y, x, y * ratio, paint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(cf: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    companion object
}
