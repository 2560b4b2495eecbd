/*
 * Runs a two-step tutorial card that switches between two hints each time the user taps next or
 * the previous-photo area. The step is held in flipped, which toggleTutorialStep inverts before
 * choosing a layout from the card's tutorialType. TUTORIAL_PHOTO alternates tap-next and
 * tap-previous hints, and any other type alternates swipe-right and swipe-left hints. card must be
 * assigned before the first toggle, which bind does. The close button hands the bound item to
 * listener.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import ru.lorrevio.client.R
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.extensions.show
import ru.lorrevio.client.v2.view.adapters.encounters.EncountersCardsAdapter
import ru.lorrevio.client.v2.view.adapters.encounters.SemiCircleDrawable
import ru.lorrevio.client.v2.view.adapters.encounters.item.ICardItem
import ru.lorrevio.client.v2.view.adapters.encounters.item.TutorialCardItem

class TutorialCardViewHolder(rootView: View?, recommendedWidth: Int, recommendedHeight: Int) : CardViewHolder(rootView, recommendedWidth, recommendedHeight) {

    var listener: EncountersCardsAdapter.TutorialListener? = null

    private lateinit var card: TutorialCardItem

    /**
     * Starts false, so the first bind shows the tap-next or swipe-right step. It is not reset in
     * bind, so on a recycled holder the first step after rebinding depends on how many toggles
     * came before.
     */
    private var flipped: Boolean = false

    override fun bind(cardItem: ICardItem?, position: Int) {
        if (cardItem is TutorialCardItem) {

            card = cardItem

            // Runs after card is set because toggleTutorialStep reads the lateinit card's
            // tutorialType.
            toggleTutorialStep()

            rootView.findViewById<TextView>(R.id.goto_next).setOnClickListener { view -> onGotoNextClick(this, view) }

            rootView.findViewById<ImageView>(R.id.close_button).setOnClickListener { view-> onCloseClick(this, cardItem, view) }

            rootView.findViewById<FrameLayout>(R.id.prev_photo_area).setOnClickListener { view->onPrevPhotoClick(this, view) }
        }
    }

    private fun onPrevPhotoClick(holder: TutorialCardViewHolder, view: View) {
        toggleTutorialStep()
    }

    private fun onGotoNextClick(holder: TutorialCardViewHolder, view: View) {
        toggleTutorialStep()
    }

    private fun onCloseClick(holder: TutorialCardViewHolder, item: ICardItem, view: View) {
        // The cast holds because this handler is only installed in the TutorialCardItem branch of
        // bind.
        listener?.onCloseTutorial((item) as TutorialCardItem)
    }

    private fun showTapTutorial() {

        rootView.findViewById<ConstraintLayout>(R.id.tap_container).show()
        rootView.findViewById<LinearLayout>(R.id.swipe_container).hide()

        // true pins the tap area to the parent's right edge and draws a left-facing semicircle.
        updateArrowLayout(true)

        rootView.findViewById<TextView>(R.id.next_text).setText(R.string.rating_tutorial_next_photo)
    }

    private fun showSwipeRightTutorial() {

        rootView.findViewById<ConstraintLayout>(R.id.tap_container).hide()
        rootView.findViewById<LinearLayout>(R.id.swipe_container).show()

        rootView.findViewById<ImageView>(R.id.swipe_icon).setImageResource(R.drawable.ic_swipe_right)

        rootView.findViewById<TextView>(R.id.title).setText(R.string.rating_tutorial_swipe_like)
        rootView.findViewById<TextView>(R.id.action).setText(R.string.rating_tutorial_swipe_right)

    }

    private fun showTapPrevTutorial() {

        rootView.findViewById<ConstraintLayout>(R.id.tap_container).show()
        rootView.findViewById<LinearLayout>(R.id.swipe_container).hide()

        // false removes the right-edge constraint and draws a right-facing semicircle.
        updateArrowLayout(false)

        rootView.findViewById<TextView>(R.id.next_text).setText(R.string.rating_tutorial_prev_photo)
    }

    private fun showSwipeLeftTutorial() {

        rootView.findViewById<ConstraintLayout>(R.id.tap_container).hide()
        rootView.findViewById<LinearLayout>(R.id.swipe_container).show()

        rootView.findViewById<ImageView>(R.id.swipe_icon).setImageResource(R.drawable.ic_swipe_left)

        rootView.findViewById<TextView>(R.id.title).setText(R.string.rating_tutorial_swipe_dislike)
        rootView.findViewById<TextView>(R.id.action).setText(R.string.rating_tutorial_swipe_left)
    }

    private fun updateArrowLayout(toRight: Boolean) {
        with(rootView) {
            findViewById<FrameLayout>(R.id.prev_photo_area).show()

            // If the params are not ConstraintLayout params, param is null and the constraint
            // change is skipped.
            val param = (findViewById<FrameLayout>(R.id.prev_photo_area).layoutParams) as? ConstraintLayout.LayoutParams

            // 0 is ConstraintLayout's parent id, so the area's right edge aligns with the parent's
            // right; UNSET removes that constraint.
            param?.rightToRight = if (toRight) 0 else ConstraintLayout.LayoutParams.UNSET

            // Reassigning the params makes the view request a new layout, so the changed
            // constraint takes effect.
            findViewById<FrameLayout>(R.id.prev_photo_area).layoutParams = param

            findViewById<ImageView>(R.id.semi_circle).setImageDrawable(createSemiCircleDrawable(if (toRight) SemiCircleDrawable.Direction.LEFT else SemiCircleDrawable.Direction.RIGHT))
        }
    }

    private fun toggleTutorialStep() {
        flipped = !flipped

        // Trace for a swipe card: bind sets flipped true and shows swipe-right; goto_next sets it
        // false and shows swipe-left; the next tap returns to swipe-right.
        if (flipped) {
            if (card.tutorialType == TutorialCardItem.TutorialType.TUTORIAL_PHOTO) {
                showTapTutorial()
            } else {
                showSwipeRightTutorial()
            }
        } else {
            if (card.tutorialType == TutorialCardItem.TutorialType.TUTORIAL_PHOTO) {
                showTapPrevTutorial()
            } else {
                showSwipeLeftTutorial()
            }
        }
    }


    private fun createSemiCircleDrawable(direction: SemiCircleDrawable.Direction): Drawable {
        // The color is read from resources on each call, so every step change builds a new
        // drawable.
        val color = context.resources.getColor(R.color.rating_tutorial_tap_area)

        return SemiCircleDrawable(color, direction)
    }
}
