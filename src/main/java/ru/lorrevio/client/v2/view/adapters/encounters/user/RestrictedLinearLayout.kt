/*
 * Linear layout that measures each child as it is added and keeps that height. After layout it
 * hides any child whose kept height exceeds its laid-out height.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import ru.lorrevio.client.v2.extensions.hide

class RestrictedLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val childHeights = HashMap<View, Int>()
    /**
     * Last specs seen by onMeasure. Until the first measure they are 0, which MeasureSpec reads as
     * UNSPECIFIED.
     */
    private var widthSpec: Int = 0
    private var heightSpec: Int = 0

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val children = childCount
        for (i in 0..children - 1) {
            getChildAt(i)?.run {
                // A child with no kept height falls back to this layout's height. With 120 kept
                // and 80 laid out, the child is hidden.
                val childHeight = childHeights.get(this) ?: this@RestrictedLinearLayout.measuredHeight
                if (childHeight > measuredHeight) hide()
            }
        }
    }

    /**
     * Only this one-argument overload records a height.
     */
    override fun addView(child: View?) {
        super.addView(child)
        child?.run {
            measure(widthSpec, heightSpec)
            childHeights[this] = measuredHeight
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        childHeights.clear()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        widthSpec = widthMeasureSpec
        heightSpec = heightMeasureSpec
    }
}
