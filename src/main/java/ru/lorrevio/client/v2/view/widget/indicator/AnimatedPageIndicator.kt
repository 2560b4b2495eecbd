/*
 * Draws a row of rectangular bars that marks the current page among indicatorsCount pages, showing
 * at most visibleIndicatorsCount bars at once. Setting either count rebuilds the bar list. Each
 * layout derives the bar widths from the view width, and onDraw paints each bar according to its
 * state. setCurrentPage walks one page at a time from the previous page. Each step either moves
 * the ACTIVE state to a neighbouring bar or, near an edge of a longer strip, drops the bar at one
 * end and inserts a new ACTIVE bar, optionally sliding the strip with a short animation.
 */
package ru.lorrevio.client.v2.view.widget.indicator

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import ru.lorrevio.client.R
import ru.lorrevio.client.v2.view.component.instadot.AnimationListener
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

class AnimatedPageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Set only by setCurrentPage while stepping, and reset to 0 whenever indicatorsCount changes.
     */
    var currentPage: Int = 0
        private set
    /**
     * The page the bars showed before the current step; setCurrentPage advances it one page at a
     * time behind currentPage.
     */
    private var previousPage: Int = 0
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * One entry per drawn bar, left to right, at most visibleIndicatorsCount long; it is one entry
     * short while a shift animation runs.
     */
    private var indicators: MutableList<Indicator> = mutableListOf()
    /**
     * Bar widths in pixels, all zero until the first layout runs calculateSizes.
     */
    private var activeWidth: Int = 0
    private var inactiveWidth: Int = 0
    private var mediumWidth: Int = 0
    private var smallWidth: Int = 0
    /**
     * Maximum number of bars on screen; changing it rebuilds the bar list from scratch through
     * refresh.
     */
    var visibleIndicatorsCount = 6
        set(value) {
            field = value
            refresh()
        }

    var indicatorsCount: Int = 0
        set(count) {
            // With one page or none the view is removed from layout; two or more pages make it
            // visible again.
            visibility = if (count <= 1) View.GONE else View.VISIBLE
            field = count
            // The position is reset before refresh so that the rebuilt list, whose first bar is
            // ACTIVE, matches page 0.
            currentPage = 0
            previousPage = 0
            refresh()
        }

    private var indicatorsDistance: Int = 0
    private var indicatorHeight = 0f
    /**
     * Horizontal pixel shift of the whole strip, driven by the shift animations and added to every
     * bar's x in drawIndicators.
     */
    private var translationOffset: Int = 0
    /**
     * The last shift animator created, kept so that a new shift or page step can cancel or finish
     * it.
     */
    private var runningAnimator: ValueAnimator? = null

    init {
        if (attrs != null) {
            // Each attribute falls back to a resource default when the XML omits it; the visible
            // count defaults to 6.
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.AnimatedPageIndicator)
            activePaint.color = attributes.getColor(R.styleable.AnimatedPageIndicator_active_color, attributes.resources.getColor(R.color.active))
            inactivePaint.color = attributes.getColor(R.styleable.AnimatedPageIndicator_inactive_color, attributes.resources.getColor(R.color.inactive))
            indicatorsDistance = attributes.getDimensionPixelSize(R.styleable.AnimatedPageIndicator_distance, attributes.resources.getDimensionPixelSize(R.dimen.indicators_distance))
            indicatorHeight = attributes.getDimensionPixelSize(R.styleable.AnimatedPageIndicator_indicator_height,
                    attributes.resources.getDimensionPixelSize(R.dimen.indicator_height)).toFloat()
            // This goes through the setter and so runs refresh; with indicatorsCount still 0, no
            // bars are created yet.
            visibleIndicatorsCount = attributes.getInteger(R.styleable.AnimatedPageIndicator_visibleIndicatorsCount, 6)
            attributes.recycle()
        }
        // Also runs for views built in code, where attrs is null; with no pages yet it returns
        // without creating bars.
        createIndicators()
    }

    /**
     * Animator update callback that stores the new offset and redraws only when the integer value
     * has actually changed.
     */
    private fun updateTranslationOffset(indicator: AnimatedPageIndicator, valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Int
        if (indicator.translationOffset != value) {
            indicator.translationOffset = value
            indicator.invalidate()
        }
    }

    private fun onForwardShiftEnd(indicator: AnimatedPageIndicator, position: Int) {
        indicator.insertIndicatorAtEnd(position)
    }

    private fun onBackwardShiftEnd(indicator: AnimatedPageIndicator, position: Int) {
        indicator.insertIndicatorAtStart(position)
    }

    /**
     * Completes a shift that removed the last bar: the new last two bars become SMALL and MEDIUM,
     * and an ACTIVE bar is inserted at the old active slot, restoring the bar count. The offset
     * then returns to 0.
     */
    private fun insertIndicatorAtEnd(position: Int) {
        indicators[indicators.size - 1].state = Indicator.State.SMALL
        indicators[indicators.size - 2].state = Indicator.State.MEDIUM
        indicators.add(position, Indicator().apply { state = Indicator.State.ACTIVE })
        translationOffset = 0
        invalidate()
    }

    /**
     * Mirror of insertIndicatorAtEnd for a shift that removed the first bar; after an animated
     * shift the offset is already 0 here.
     */
    private fun insertIndicatorAtStart(position: Int) {
        indicators[0].state = Indicator.State.SMALL
        indicators[1].state = Indicator.State.MEDIUM
        indicators.add(position, Indicator().apply { state = Indicator.State.ACTIVE })
        invalidate()
    }

    private fun drawIndicators(canvas: Canvas) {
        // Every bar takes a slot of activeWidth plus the gap, whatever its state, so slot
        // positions stay fixed while states change.
        val space = activeWidth + indicatorsDistance
        var startX = translationOffset.toFloat()
        indicators.forEach { indicator ->

            when (indicator.state) {
                Indicator.State.ACTIVE ->
                    canvas.drawRect(
                            RectF(startX, 0f, startX + activeWidth, indicatorHeight),
                            activePaint
                    )
                Indicator.State.INACTIVE ->
                    canvas.drawRect(
                            RectF(startX, 0f, startX + inactiveWidth, indicatorHeight),
                            inactivePaint
                    )
                // Shrunk bars are centred in the full slot; for example, activeWidth 42 and
                // mediumWidth 34 start the bar at startX + 4, using integer division.
                Indicator.State.MEDIUM ->
                    canvas.drawRect(
                            RectF(
                                    startX + (activeWidth - mediumWidth) / 2,
                                    0f,
                                    startX + mediumWidth + (activeWidth - mediumWidth) / 2,
                                    indicatorHeight
                            ),
                            inactivePaint
                    )
                Indicator.State.SMALL ->
                    canvas.drawRect(
                            RectF(
                                    startX + (activeWidth - smallWidth) / 2,
                                    0f,
                                    startX + smallWidth + (activeWidth - smallWidth) / 2,
                                    indicatorHeight
                            ),
                            inactivePaint
                    )
            }

            startX += space.toFloat()
        }
    }

    /**
     * Builds a 120 ms eased animation of translationOffset between two values, cancelling any
     * previous animator first; the given listener runs when the animation ends.
     */
    private fun getTranslationAnimation(from: Int, to: Int, listener: AnimationListener?): ValueAnimator {
        runningAnimator?.cancel()
        val animator = ValueAnimator.ofInt(from, to)
        animator.duration = 120
        animator.interpolator = AccelerateDecelerateInterpolator()

        animator.addUpdateListener { updateTranslationOffset(this, it) }
        animator.addListener(object : AnimatorListener() {
            override fun onAnimationEnd(animator: Animator) {
                listener?.onAnimationEnd()
            }
        })
        runningAnimator = animator
        return animator
    }

    // When there are more pages than visible slots, the last two slots are drawn shrunk
    private fun createIndicators() {
        // This local shadows the property, so the loop bound is the bar count while
        // this.indicatorsCount below is the page count. For example, 10 pages with 6 visible give
        // ACTIVE, INACTIVE, INACTIVE, INACTIVE, MEDIUM, SMALL, and 4 pages give ACTIVE followed by
        // three INACTIVE.
        val indicatorsCount = min(indicatorsCount, visibleIndicatorsCount)
        // With no pages, the previous list is kept unchanged.
        if (indicatorsCount < 1) return
        indicators = ArrayList(indicatorsCount)
        for (i in 0 until indicatorsCount) {
            val indicator = Indicator()
            indicators.add(
                    indicator.also {
                        it.state =
                                if (this.indicatorsCount > visibleIndicatorsCount)
                                    when (i) {
                                        visibleIndicatorsCount - 1 -> Indicator.State.SMALL
                                        visibleIndicatorsCount - 2 -> Indicator.State.MEDIUM
                                        0 -> Indicator.State.ACTIVE
                                        else -> Indicator.State.INACTIVE
                                    }
                                else {
                                    if (i == 0) Indicator.State.ACTIVE else Indicator.State.INACTIVE
                                }
                    }
            )
        }
        invalidate()
    }

    private fun calculateSizes(width: Int) {
        // Splits the width into bars after subtracting the gaps; for example, width 300, gap 10
        // and 6 bars give (300 − 50) / 6 = 41.67, rounded to 42, so medium is 34 and small is 25.
        activeWidth = min(visibleIndicatorsCount, indicatorsCount).let {
            ((width - indicatorsDistance * (it - 1))).toFloat() / it
        }.roundToInt()

        inactiveWidth = activeWidth
        mediumWidth = (activeWidth * 0.8).roundToInt()
        smallWidth = (activeWidth * 0.6).roundToInt()
    }

    // Moves the active marker one step towards currentPage, shifting the visible strip at its edges
    private fun updateIndicatorStates(useAnimation: Boolean) {
        // When every page has its own bar, nothing shifts: the bar at currentPage becomes ACTIVE
        // and the one at previousPage INACTIVE.
        if (indicatorsCount <= visibleIndicatorsCount) {
            resetActiveState()
            return
        }

        // A shift still in progress is finished first, so its replacement active bar is in place.
        if (runningAnimator?.isStarted == true) runningAnimator?.end()
        // Clears the ACTIVE bar and keeps its index; if no bar is ACTIVE, the return leaves the
        // whole method and the step is skipped.
        val activeIndicatorIndex = indicators.indexOfFirst { it.state == Indicator.State.ACTIVE }.also {
            if (it < 0) return
            indicators[it].state = Indicator.State.INACTIVE
        }
        // Moving forward goes to updateTrailingStates; moving back goes to updateLeadingStates.
        if (currentPage > previousPage) {
            updateTrailingStates(activeIndicatorIndex, useAnimation)
        } else {
            updateLeadingStates(activeIndicatorIndex, useAnimation)
        }
    }

    private fun updateLeadingStates(activeIndicatorIndex: Int, useAnimation: Boolean) {
        when {
            // Within the first three bars, pages 0 and 1 use the real first bars, and any other
            // page calls scrollForward, which drops the last bar and reinserts ACTIVE at the same
            // index.
            activeIndicatorIndex <= 2 -> {
                when (currentPage) {
                    0 -> {
                        indicators[1].state = Indicator.State.INACTIVE
                        indicators[0].state = Indicator.State.ACTIVE
                        invalidate()
                    }
                    1 -> {
                        // A shrunk first bar grows to MEDIUM here, while a bar that is already
                        // INACTIVE stays so.
                        if (indicators[0].state != Indicator.State.INACTIVE)
                            indicators[0].state = Indicator.State.MEDIUM
                        indicators[1].state = Indicator.State.ACTIVE
                        invalidate()
                    }
                    else -> scrollForward(activeIndicatorIndex, useAnimation)
                }
            }
            else -> {
                // Away from the start edge, the marker simply moves one bar left.
                indicators[activeIndicatorIndex - 1].state = Indicator.State.ACTIVE
                invalidate()
            }
        }
    }

    private fun updateTrailingStates(activeIndicatorIndex: Int, useAnimation: Boolean) {
        when {
            // Mirror of the leading case for the right edge: the last two pages use the real last
            // bars, and other pages call scrollBackward.
            activeIndicatorIndex >= visibleIndicatorsCount - 3 -> {
                when (currentPage) {
                    indicatorsCount - 1 -> {
                        indicators[indicators.size - 2].state = Indicator.State.INACTIVE
                        indicators[indicators.size - 1].state = Indicator.State.ACTIVE
                        invalidate()
                    }
                    indicatorsCount - 2 -> {
                        if (indicators[indicators.size - 1].state != Indicator.State.INACTIVE)
                            indicators[indicators.size - 1].state = Indicator.State.MEDIUM
                        indicators[indicators.size - 2].state = Indicator.State.ACTIVE
                        invalidate()
                    }
                    else -> scrollBackward(activeIndicatorIndex, useAnimation)
                }
            }
            else -> {
                // Otherwise the marker moves one bar right.
                indicators[activeIndicatorIndex + 1].state = Indicator.State.ACTIVE
                invalidate()
            }
        }
    }

    /**
     * Removes the last bar, then either slides the strip right by activeWidth and inserts when the
     * slide ends, or inserts at once; position is the slot the ACTIVE bar had.
     */
    private fun scrollForward(position: Int, useAnimation: Boolean) {
        indicators.removeAt(indicators.size - 1)
        if (useAnimation) {
            translationOffset = 0
            getTranslationAnimation(0, activeWidth) {
                onForwardShiftEnd(this, position)
            }.start()
        } else {
            insertIndicatorAtEnd(position)
        }
    }

    /**
     * Removes the first bar and starts the strip shifted right by activeWidth, sliding back to 0
     * before the ACTIVE bar is inserted.
     */
    private fun scrollBackward(position: Int, useAnimation: Boolean) {
        indicators.removeAt(0)
        if (useAnimation) {
            translationOffset = activeWidth
            getTranslationAnimation(translationOffset, 0) {
                onBackwardShiftEnd(this, position)
            }.start()
        } else {
            insertIndicatorAtStart(position)
        }
    }

    private fun resetActiveState() {
        // Both indices are in range because every page has its own bar here.
        indicators[currentPage].state = Indicator.State.ACTIVE
        indicators[previousPage].state = Indicator.State.INACTIVE
        invalidate()
    }

    /**
     * Ignores the current page and out-of-range pages, then steps one page at a time from
     * previousPage. For example, going from 2 to 5 runs pages 3, 4 and 5 without animation,
     * because the jump is more than one.
     */
    fun setCurrentPage(page: Int) = when {
        page != previousPage && (page in 0 until indicatorsCount) -> {
            val useAnimation = abs(previousPage - page) == 1
            val range = if (page > previousPage) previousPage + 1..page else previousPage - 1 downTo page
            for (index in range) {
                currentPage = index
                updateIndicatorStates(useAnimation)
                // previousPage follows each step, so the next updateIndicatorStates compares
                // adjacent pages.
                previousPage = index
            }
            Unit
        }
        else -> {
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawIndicators(canvas)
    }

    /**
     * Bar widths depend on the final width, so they are recomputed on every layout pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        calculateSizes(right - left)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The desired width allows one slot more than the bar count; before the first layout
        // activeWidth is 0, so only the gaps count.
        var width = (activeWidth + indicatorsDistance) * (indicators.size + 1)
        var height = indicatorHeight.toInt()
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        width = when (widthMode) {
            MeasureSpec.AT_MOST -> min(width, widthSize)
            MeasureSpec.EXACTLY -> widthSize
            else -> width
        }

        height = when (heightMode) {
            MeasureSpec.AT_MOST -> min(height, heightSize)
            MeasureSpec.EXACTLY -> heightSize
            else -> height
        }

        setMeasuredDimension(width, height)
    }

    /**
     * Rebuilds the bars, then requests a new measure and layout, which recomputes the widths, and
     * a redraw.
     */
    private fun refresh() {
        createIndicators()
        requestLayout()
        invalidate()
    }

    /**
     * Shows the view only when there are at least two pages; it never hides it.
     */
    fun show() {
        if (indicatorsCount > 1) {
            visibility = View.VISIBLE
        }
    }

    companion object
}
