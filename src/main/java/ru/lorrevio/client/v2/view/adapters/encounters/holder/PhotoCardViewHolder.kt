/*
 * Binds a PhotoCardItem into a swipeable card: a horizontal RecyclerView of photos, a page
 * indicator, an expandable user info panel, action buttons and an optional rating badge. Photo
 * changes go through selectPhoto, whether they start from the tap areas or from the user info
 * view, and selectPhoto keeps the item, the indicator, the scroll position and the outside
 * listener in step. The photos adapter reports loading state back, which toggles the item's
 * isReady flag and the button row. The photoCardItem and layoutManager fields are lateinit, so
 * bind must run before any photo navigation or expand handling.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.holder

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import ru.lorrevio.client.MambaApplication
import ru.lorrevio.client.R
import ru.lorrevio.client.model.Gender
import ru.lorrevio.client.model.api.v6.PhotoUrls
import ru.lorrevio.client.util.LogHelper
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.extensions.show
import ru.lorrevio.client.v2.utils.Rotate3dAnimation
import ru.lorrevio.client.v2.utils.ScreenUtils
import ru.lorrevio.client.v2.view.adapters.encounters.EncountersCardsAdapter
import ru.lorrevio.client.v2.view.adapters.encounters.item.CardItem
import ru.lorrevio.client.v2.view.adapters.encounters.item.ICardItem
import ru.lorrevio.client.v2.view.adapters.encounters.item.PhotoCardItem
import ru.lorrevio.client.v2.view.adapters.encounters.photo.EncountersPhotoItemsAdapter
import ru.lorrevio.client.v2.view.adapters.encounters.user.UserInfoView
import ru.lorrevio.client.v2.view.encounters.widget.InterceptTouchRelativeLayout
import ru.lorrevio.client.v2.view.widget.indicator.AnimatedPageIndicator

/**
 * ViewHolder for a photo card showing the user's photos, user info and buttons.
 *
 * @see CardItem
 * @see EncountersCardsAdapter
 */
class PhotoCardViewHolder(
        rootView: View,
        recommendedWidth: Int,
        recommendedHeight: Int,
        val buttonClicked: View.OnClickListener)
    : CardViewHolder(rootView, recommendedWidth, recommendedHeight) {

    /**
     * Tracks which of the two rating ConstraintSet layouts is applied; the badge click flips it,
     * and bind never resets it.
     */
    private var ratingExpanded: Boolean = false
    /**
     * Told through onPhotoChanged after each successful selectPhoto call; a null value means
     * nobody is notified.
     */
    var listener: EncountersCardsAdapter.PhotoListener? = null
    /**
     * Created anew on every full bind; selectPhoto and switchPhoto read it, so calling them before
     * bind throws.
     */
    private lateinit var layoutManager: PreCachingLayoutManager
    private var photosAdapter: EncountersPhotoItemsAdapter? = null
    /**
     * The item currently shown; rebindSameItem may swap this reference for an equal-id item
     * without rebuilding any views.
     */
    private lateinit var photoCardItem: PhotoCardItem

    /**
     * The adapter is built with the recommended card width and filled with every photo of the
     * item, so adapter positions match the photo indices used by selectPhoto.
     */
    private fun createPhotosAdapter(cardItem: PhotoCardItem, listener: EncountersPhotoItemsAdapter.Listener) =
            EncountersPhotoItemsAdapter(context, mRecommendedWidth, listener).apply {
                setPhotos(cardItem.allPhotos)
            }

    override fun bind(cardItem: ICardItem, position: Int) {
        // Items of any other type are ignored and the previous content stays on screen.
        if (cardItem !is PhotoCardItem) return

        // A ready item with the same id skips the rebuild entirely, so a photo that has already
        // loaded is not reloaded.
        if (rebindSameItem(cardItem)) return

        photoCardItem = cardItem
        // The item stays not ready until the adapter reports a photo as loaded.
        photoCardItem.isReady = false
        if (photoCardItem.photo.hasFeaturedLiker())
            showFeatureLabel()
        else
            rootView.findViewById<ConstraintLayout>(R.id.constraint_root).hide()

        // Loading state drives the button row: buttons hide while a photo loads and reappear once
        // it is ready.
        photosAdapter = createPhotosAdapter(photoCardItem, object : EncountersPhotoItemsAdapter.Listener {
            override fun onPhotoStartLoading(photo: PhotoUrls) {
                photoCardItem.isReady = false
                setButtonsVisible(false)
            }

            override fun onPhotoReady(photo: PhotoUrls) {
                photoCardItem.isReady = true
                setButtonsVisible(true)
            }

        })

        layoutManager = PreCachingLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false)
        layoutManager.extraLayoutSpace = ScreenUtils.getScreenWidth(context)
        // In this class the photo position changes only through scrollToPosition in selectPhoto.
        layoutManager.scrollEnabled = false

        with(rootView) {
            findViewById<RecyclerView>(R.id.photos).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.photos).adapter = photosAdapter
            findViewById<UserInfoView>(R.id.user_info).initialize(photoCardItem)

            // Exactly one of write or gift is visible, chosen by the VIP flag in the application
            // settings.
            if (MambaApplication.getSettings().isVIPUser) {
                findViewById<ImageButton>(R.id.write).show()
                findViewById<ImageButton>(R.id.gift).hide()
            } else {
                findViewById<ImageButton>(R.id.write).hide()
                findViewById<ImageButton>(R.id.gift).show()
            }

            with(findViewById<AnimatedPageIndicator>(R.id.pages_indicator)) {
                // One indicator per photo, so the indicator page index equals the photo index.
                indicatorsCount = photoCardItem.allPhotos.size
            }

            findViewById<ImageButton>(R.id.back).setOnClickListener(buttonClicked)
            findViewById<ImageButton>(R.id.nope).setOnClickListener(buttonClicked)
            findViewById<ImageButton>(R.id.like).setOnClickListener(buttonClicked)
            findViewById<ImageButton>(R.id.write).setOnClickListener(buttonClicked)
            findViewById<ImageButton>(R.id.gift).setOnClickListener(buttonClicked)

            findViewById<LinearLayout>(R.id.buttons_container).setOnClickListener(buttonClicked)

            findViewById<ImageView>(R.id.expand_button).setOnClickListener {
                toggleExpand()
            }

            // The first card in the list gets no back listener and is dimmed to half alpha; this
            // overrides the listener set a few lines above.
            if (photoCardItem.isFirstInList) {
                findViewById<ImageButton>(R.id.back).setOnClickListener(null)
                findViewById<ImageButton>(R.id.back).alpha = 0.5f
            } else {
                findViewById<ImageButton>(R.id.back).setOnClickListener(buttonClicked)
                findViewById<ImageButton>(R.id.back).alpha = 1f
            }
        }
        // Photo tap areas do nothing while the user info panel is expanded.
        rootView.findViewById<View>(R.id.prev_photo_area).setOnClickListener {
            if (!rootView.findViewById<UserInfoView>(R.id.user_info).isExpanded) {
                switchPhoto(false)
            }
        }
        rootView.findViewById<View>(R.id.next_photo_area).setOnClickListener {
            if (!rootView.findViewById<UserInfoView>(R.id.user_info).isExpanded) {
                switchPhoto(true)
            }
        }

        rootView.findViewById<UserInfoView>(R.id.user_info).expandStateChangeListener = object : UserInfoView.OnExpandStateChangeListener {
            override fun onExpandStateChanged() {
                updatePagesIndicator()
            }
        }
        // Recomputed on every layout change so the panel never grows over the button row. For
        // example, a 900 px card with a 150 px button row allows 750 px.
        rootView.findViewById<UserInfoView>(R.id.user_info).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            rootView.findViewById<UserInfoView>(R.id.user_info).maxExpandingHeight =
                    rootView.findViewById<CardView>(R.id.card).measuredHeight - rootView.findViewById<LinearLayout>(R.id.buttons_container).measuredHeight
        }

        rootView.findViewById<UserInfoView>(R.id.user_info).photoSelectedListener = object : UserInfoView.OnPhotoSelectedListener {
            override fun onPhotoSelected(photoPosition: Int) {
                selectPhoto(photoPosition)
            }
        }

        // Collapsed layout used when the rating badge is closed again.
        val layoutId = R.layout.constraint_feature_rating_collapsed

        // Each tap alternates the badge: expanded shows the expand layout on a dark circle and
        // sets the flag to true, while collapsed restores the collapsed layout and light circle
        // and sets it to false.
        rootView.findViewById<ConstraintLayout>(R.id.constraint_root).setOnClickListener {
            ratingExpanded =
                    if (ratingExpanded) {
                        applyRatingLayout(rootView.findViewById<ConstraintLayout>(R.id.constraint_root).context, rootView.findViewById(R.id.constraint_root), layoutId)
                        rootView.findViewById<ConstraintLayout>(R.id.constraint_root).setBackgroundResource(R.drawable.feature_circle)
                        false
                    } else {
                        applyRatingLayout(rootView.findViewById<ConstraintLayout>(R.id.constraint_root).context, rootView.findViewById(R.id.constraint_root), R.layout.constraint_feature_rating_expand)
                        rootView.findViewById<ConstraintLayout>(R.id.constraint_root).setBackgroundResource(R.drawable.feature_circle_dark)
                        true
                    }

        }

        // The expand button appears only when the user info view reports something to show for
        // this item.
        if (!UserInfoView.hasSomethingToShow(photoCardItem)) {
            rootView.findViewById<ImageView>(R.id.expand_button).hide()
        } else {
            rootView.findViewById<ImageView>(R.id.expand_button).show()
        }

    }

    /**
     * Rejects indices outside the adapter range and the index already shown first. For example,
     * with 3 photos, index 3 or -1 returns with no effect. Otherwise it updates the item, the
     * indicator, the scroll position and the listener, in that order.
     */
    private fun selectPhoto(photoIndex: Int) {
        if (photoIndex < 0
                || photoIndex >= layoutManager.itemCount
                || photoIndex == layoutManager.findFirstVisibleItemPosition()) {
            return
        }

        photoCardItem.selectCurrentPhoto(photoIndex)
        rootView.findViewById<AnimatedPageIndicator>(R.id.pages_indicator).setCurrentPage(photoIndex)

        layoutManager.scrollToPosition(photoIndex)
        listener?.onPhotoChanged()
    }

    /**
     * Steps from the first visible position. With 3 photos at position 2, "next" has nowhere to go
     * and bounces right instead; at position 0, "previous" bounces left.
     */
    private fun switchPhoto(toNext: Boolean) {
        val currentPosition = layoutManager.findFirstVisibleItemPosition()
        if (toNext) {
            if (currentPosition < layoutManager.itemCount - 1) {
                selectPhoto(currentPosition + 1)
            } else {
                animateBounce(true)
            }
        } else {
            if (currentPosition > 0) {
                selectPhoto(currentPosition - 1)
            } else {
                animateBounce(false)
            }
        }
    }

    // Turns the card slightly towards the given side and back when there is no further photo
    private fun animateBounce(toRightSide: Boolean) {
        // A 2 degree tilt, positive for the right side and negative for the left.
        val startDegree = if (toRightSide) 2.0f else -2.0f
        animateFlip(0f, startDegree,
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                        // Not Required
                    }

                    // The return half starts only after the tilt ends, rotating from the tilt back
                    // to 0 with no further listener.
                    override fun onAnimationEnd(animation: Animation) {
                        animateFlip(startDegree, 0f, null)
                    }

                    override fun onAnimationStart(animation: Animation) {
                        // Not Required
                    }
                })

    }

    /**
     * The indicator is hidden first; updatePagesIndicator shows it again only after the panel
     * reports a change to the collapsed state. Arrow rotation is 90 when collapsed and 270 when
     * expanded.
     */
    private fun toggleExpand() {
        rootView.findViewById<AnimatedPageIndicator>(R.id.pages_indicator).hide()
        with(rootView) {
            if (findViewById<UserInfoView>(R.id.user_info).isExpanded) {
                findViewById<UserInfoView>(R.id.user_info).collapse()
                findViewById<ImageView>(R.id.expand_button).rotation = 90f
            } else {
                findViewById<UserInfoView>(R.id.user_info).expand()
                findViewById<ImageView>(R.id.expand_button).rotation = 270f
            }
            // Reads isExpanded after the toggle, so touch interception is on exactly while the
            // panel is expanded.
            findViewById<InterceptTouchRelativeLayout>(R.id.card_container).setInterceptingEnabled(findViewById<UserInfoView>(R.id.user_info).isExpanded)
        }
    }

    private fun updatePagesIndicator() {
        // Shown only when collapsed and the item has extra photos; otherwise it stays hidden from
        // toggleExpand.
        if (!rootView.findViewById<UserInfoView>(R.id.user_info).isExpanded) {
            if (photoCardItem.hasExtraPhotos()) {
                rootView.findViewById<AnimatedPageIndicator>(R.id.pages_indicator).show()
            }
        }
    }

    /**
     * The sign of the progress picks the stamp and its magnitude sets the opacity. For example,
     * -0.3 gives dislike 0.3, like 0, and buttons and badge 0.7; at magnitude 1 the buttons and
     * badge are fully transparent.
     */
    fun onDrag(dragProgressPercent: Float) {
        val alpha = Math.abs(dragProgressPercent)
        if (dragProgressPercent < 0.0f) {
            rootView.findViewById<ImageView>(R.id.status_dislike).alpha = alpha
            rootView.findViewById<ImageView>(R.id.status_like).alpha = 0.0f
        } else if (dragProgressPercent > 0.0f) {
            rootView.findViewById<ImageView>(R.id.status_like).alpha = alpha
            rootView.findViewById<ImageView>(R.id.status_dislike).alpha = 0.0f
        } else {
            rootView.findViewById<ImageView>(R.id.status_like).alpha = 0.0f
            rootView.findViewById<ImageView>(R.id.status_dislike).alpha = 0.0f
        }
        rootView.findViewById<LinearLayout>(R.id.buttons_container).alpha = 1.0f - alpha
        rootView.findViewById<ConstraintLayout>(R.id.constraint_root).alpha = 1.0f - alpha
    }

    fun setButtonsVisible(isVisible: Boolean) {
        if (isVisible) {
            rootView.findViewById<LinearLayout>(R.id.buttons_container).show()
        } else {
            rootView.findViewById<LinearLayout>(R.id.buttons_container).hide()
        }
    }

    /**
     * Any gender other than MALE gets the female label text.
     */
    private fun showFeatureLabel() {
        rootView.findViewById<ConstraintLayout>(R.id.constraint_root).show()
        if (photoCardItem.photo.photoOwnerProfile.gender == Gender.MALE) {
            rootView.findViewById<TextView>(R.id.feature_text).text = rootView.context.resources.getString(R.string.feature_label_male)
        } else {
            rootView.findViewById<TextView>(R.id.feature_text).text = rootView.context.resources.getString(R.string.feature_label_female)
        }
    }

    /**
     * Rotates around the card centre for 100 ms. fillAfter keeps the end angle, so the tilted pose
     * holds until the return animation starts.
     */
    private fun animateFlip(startAngle: Float, endAngle: Float, listener: Animation.AnimationListener?) {
        val centerX = rootView.findViewById<CardView>(R.id.card).width / 2.0f
        val centerY = rootView.findViewById<CardView>(R.id.card).height / 2.0f

        val animation = Rotate3dAnimation(startAngle, endAngle, centerX, centerY, 0.0f, true)
        animation.duration = 100
        animation.fillAfter = true
        animation.interpolator = AccelerateInterpolator()
        animation.setAnimationListener(listener)
        rootView.findViewById<CardView>(R.id.card).startAnimation(animation)
    }

    /**
     * The layout resource is read only for its constraints, which are copied onto the existing
     * badge view, followed by a bounds transition with an overshoot interpolator.
     */
    private fun applyRatingLayout(context: Context, view: ConstraintLayout, @LayoutRes id: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(context, id)
        constraintSet.applyTo(view)
        val transition = ChangeBounds()
        transition.interpolator = OvershootInterpolator()
        TransitionManager.beginDelayedTransition(view, transition)
    }

    private fun rebindSameItem(cardItem: PhotoCardItem): Boolean {
        // Applies only after an earlier bind, when that item finished loading and has the same id
        // as the new one.
        if (this::photoCardItem.isInitialized && photoCardItem.isReady && photoCardItem.id == cardItem.id) {
            LogHelper.v("Encounters-PhotoCardViewHolder", "Update link to new item")
            // Only the reference is replaced; views, adapter and listeners from the earlier bind
            // stay as they are.
            photoCardItem = cardItem
            cardItem.allPhotos.let {
                // The new item inherits the ready state, since its photo is already on screen.
                photoCardItem.isReady = true
            }
            return true
        }

        return false
    }

    companion object

}
