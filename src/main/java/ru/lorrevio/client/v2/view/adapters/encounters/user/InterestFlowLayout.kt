/*
 * Flow layout of interests with a tappable dots view that switches between collapsed and expanded,
 * and whose label is refreshed after layout. init inflates the dots view, collapsible attaches or
 * removes its click handling, and each tap or init schedules a one-shot label update.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.user

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.TextView

import ru.lorrevio.client.R
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.v2.view.support.view.AbstractFlowLayout

class InterestFlowLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AbstractFlowLayout(context, attrs, defStyleAttr) {

    /**
     * The initializer sets the field without running the setter. The setter dereferences
     * mDotsView, so it can only run after init has inflated that view.
     */
    var collapsible: Boolean = true // Defines if interests view can be collapsible or not
        set(value) {
            field = value
            if (value) {
                mDotsView!!.setOnClickListener(mDotsViewClickListener)
            } else {
                mDotsView!!.setOnClickListener(null)
            }
        }

    init {
        val inflater = LayoutInflater.from(context)
        mDotsView = inflater.inflate(R.layout.rating_user_info_section_more_interests, this, false)
        // Runs the setter now that mDotsView exists, which attaches the base class's click
        // listener.
        collapsible = true
        updateDotsText()
    }

    override fun onDotsViewClicked() {
        super.onDotsViewClicked()
        updateDotsText()
    }

    fun updateDotsText() {
        // Waits for the next layout so mCurrentState and mRestItems reflect it, then removes
        // itself so it fires once. Errors while setting the text are logged and skipped.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    // Collapsed state shows the number of hidden items, expanded state offers to collapse
                    when (mCurrentState) {
                        0 -> (mDotsView as TextView).setText(resources.getString(R.string.profile_material_interests_more, mRestItems))
                        1 -> (mDotsView as TextView).setText(resources.getString(R.string.profile_material_interests_more_collapse))
                    }
                } catch (e: Exception) {
                    LogHelper.e(TAG, "Preventing from crash...")
                }
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }
}
