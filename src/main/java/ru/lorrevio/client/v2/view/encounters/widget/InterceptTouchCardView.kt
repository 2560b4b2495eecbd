/*
 * A CardView that takes a touch gesture away from its children once the finger has moved more than
 * touchSlop from where it went down, so children get taps but not drags. ACTION_DOWN records the
 * start point and time. ACTION_MOVE measures the straight-line distance and, once it exceeds the
 * slop, clears the start and returns true. With isInterceptingEnabled false, every event goes to
 * CardView's default handling.
 */
package ru.lorrevio.client.v2.view.encounters.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.cardview.widget.CardView
import ru.lorrevio.client.v2.utils.ScreenUtils
import kotlin.math.sqrt

class InterceptTouchCardView : CardView {

    private var downX: Float = -1f
    private var downY: Float = -1f
    private var downTime: Long = 0L

    private var touchSlop = ScreenUtils.dpToPixel(context, 8f)

    var isInterceptingEnabled: Boolean = true

    constructor(context: Context) : super(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (isInterceptingEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downTime = System.currentTimeMillis()
                    downX = event.x
                    downY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // downTime is zero before the first down and after an interception, so later
                    // moves in the same gesture do not trigger it again.
                    if (downTime > 0) {
                        val position = sqrt(((event.x - downX) * (event.x - downX) + (event.y - downY) * (event.y - downY)).toDouble())
                        if (position > touchSlop) {
                            downTime = 0
                            downX = -1f
                            downY = -1f
                            return true
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
