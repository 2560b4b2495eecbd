/*
 * Draws a row of line segments over a horizontal photo list, one per item. The segment of the
 * first visible item is highlighted in white, and the highlight slides into the next segment as
 * that item scrolls away. Sizes are scaled by the system display density, and segment width is
 * derived from the RecyclerView width on every frame. It requires a LinearLayoutManager and at
 * least two items.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.photo

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinePagerIndicatorDecoration : RecyclerView.ItemDecoration() {

    private val strokeWidth = 2 * density
    private val itemSpacing = 4 * density
    private val startX = 20 * density
    private val startY = 6 * density
    private val interpolator = AccelerateDecelerateInterpolator()

    private val paint: Paint = Paint()

    init {
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    /**
     * With progress p, the current segment is drawn from p of its width to its end, and the next
     * one from its start up to p of its width. For example, p = 0.25 keeps the last three quarters
     * of the current line and the first quarter of the next. The last item has no next segment to
     * fill.
     */
    private fun drawHighlight(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, highlightPosition: Int, progress: Float, indicatorWidth: Float, itemCount: Int) {
        paint.color = Color.WHITE

        val itemWidth = indicatorWidth + itemSpacing
        val highlightStart = indicatorStartX + itemWidth * highlightPosition

        if (progress == 0f) {
            c.drawLine(highlightStart, indicatorPosY, highlightStart + indicatorWidth, indicatorPosY, paint)
        } else {
            c.drawLine(highlightStart + indicatorWidth * progress, indicatorPosY, highlightStart + indicatorWidth, indicatorPosY, paint)
            if (highlightPosition < itemCount - 1) {
                val nextHighlightStart = highlightStart + itemWidth
                c.drawLine(nextHighlightStart, indicatorPosY, nextHighlightStart + indicatorWidth * progress, indicatorPosY, paint)
            }
        }
    }

    private fun drawBackgroundLines(c: Canvas, indicatorStartX: Float, indicatorStartY: Float, indicatorWidth: Float, itemCount: Int) {
        // White with alpha 0x66, so segments that are not highlighted stay translucent beneath the
        // highlight.
        paint.color = 0x66FFFFFF
        val itemWidth = indicatorWidth + itemSpacing
        var start = indicatorStartX
        for (i in 0 until itemCount) {
            c.drawLine(start, indicatorStartY, start + indicatorWidth, indicatorStartY, paint)
            start += itemWidth
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val itemCount = parent.adapter?.itemCount ?: 0

        // Сущ. одна фото - не показываем индикатор
        if (itemCount <= 1) {
            return
        }

        // Example: width 1080px, density 3, four items gives spacing 12 and startX 60, so
        // totalLength is 36 and indicatorWidth is (1080 - 36 - 120) / 4 = 231.
        val totalLength = Math.max(0, itemCount - 1) * itemSpacing
        val indicatorWidth = (parent.width - totalLength - 2 * startX) / itemCount

        drawBackgroundLines(c, startX, startY, indicatorWidth, itemCount)

        // The cast throws if the list uses any other layout manager.
        val layoutManager = parent.layoutManager as LinearLayoutManager

        val activePosition = layoutManager.findFirstVisibleItemPosition()
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }

        val activeChild = layoutManager.findViewByPosition(activePosition)
        if (activeChild != null) {
            val activeChildLeft = activeChild.left
            val activeChildWidth = activeChild.width
            // The child's left edge goes negative as it scrolls out, so -left/width runs from 0 to
            // 1. For example, left -270 with width 1080 gives 0.25, which eases to about 0.15.
            val progress = interpolator.getInterpolation((activeChildLeft * (-1)).toFloat() / activeChildWidth)

            drawHighlight(c, startX, startY, (activePosition), progress, indicatorWidth, itemCount)
        }
    }

    companion object {
        /**
         * Read from system resources when the class loads, so it does not depend on any view's
         * context.
         */
        private val density = Resources.getSystem().displayMetrics.density
    }
}
