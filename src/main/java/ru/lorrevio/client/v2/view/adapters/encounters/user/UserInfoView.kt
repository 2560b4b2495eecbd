/*
 * Shows a user's name and age, profile indicators and a location-and-online line, plus a block of
 * extra info sections that the view can expand into or collapse out of. initialize binds a card
 * and resets the cached heights and the section flag, and it must run before the first expand
 * because photoCard is only set there. expand and collapse both go through changeExpandState. On
 * the first state change it records the collapsed height. It then either animates the container
 * with a ResizeAnimation, or switches state directly. The sections are built lazily, once per
 * card, on the first state change.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.user

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import kotlinx.android.synthetic.main.rating_user_info.view.*

import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.INamedLocation
import ru.lorrevio.client.model.api.IProfileDetails
import ru.lorrevio.client.model.api.v6.ProfileStatuses
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.extensions.inflate
import ru.lorrevio.client.v2.extensions.invisible
import ru.lorrevio.client.v2.extensions.show
import ru.lorrevio.client.v2.view.adapters.encounters.item.PhotoCardItem
import ru.lorrevio.client.v2.view.profile.indicator.ProfileIndicatorType
import ru.lorrevio.client.v2.view.widget.BounceInterpolator
import ru.lorrevio.client.v2.view.widget.ResizeAnimation

class UserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set only in initialize, so expanding before initialize fails when hideAdditionalInfo reads
     * it.
     */
    private lateinit var photoCard: PhotoCardItem
    /**
     * Changes only in applyExpandState, which runs at animation end when animating, so it still
     * holds the old state while a resize is running.
     */
    var isExpanded = false
        private set
    /**
     * Zero means not yet captured. It is read from info_block_container on the first state change
     * after initialize.
     */
    private var collapsedHeight = 0
    /**
     * Zero means not yet measured. It is reset by initialize and filled by measureExpandedHeight.
     */
    private var expandedHeight = 0
    /**
     * Stops the info sections from being added more than once for the same card.
     */
    private var infoInflated = false
    private var currentAnimation: Animation? = null

    /**
     * An animated expand targets minOf(expandedHeight, this value), so at the default 0 the target
     * height is 0.
     */
    var maxExpandingHeight = 0

    var photoSelectedListener: OnPhotoSelectedListener? = null
        set(value) {
            field = value
        }

    /**
     * Notified at the end of applyExpandState, after isExpanded has changed, for both expand and
     * collapse.
     */
    var expandStateChangeListener: OnExpandStateChangeListener? = null
        set(listener) {
            field = listener
        }

    /**
     * Gap in pixels added on top of the collapsed height and the block height when computing
     * expandedHeight.
     */
    private val blockDistance = context.resources.getDimensionPixelSize(R.dimen.encounters_info_block_distance)

    init {
        // Inflates rating_user_info into this view. The synthetic accessors such as
        // additional_info_block and location_and_time resolve to views from that layout.
        inflate(R.layout.rating_user_info)
    }

    private fun animateExpandState(expand: Boolean) {
        //Заполнить View информацией, которая нужна в расширеном состоянии(скрыть, чтобы не мешала замерам)
        hideAdditionalInfo()

        //Расчитать и зафиксировать размер, чтобы при анимации не насчитывать каждый раз
        measureExpandedHeight()

        //Скрыть информаию для расчета высоты в свернутом состоянии
        additional_info_block.hide()

        // Example: collapsedHeight 120, block 300 and blockDistance 16 give expandedHeight 436.
        // With maxExpandingHeight 400 the target is 400. Collapsing always targets 120.
        val targetHeight = if(expand) {
            minOf(expandedHeight, maxExpandingHeight)
        } else {
            collapsedHeight
        }

        //Создать анимацию расширения/сворачивания и запустить ее
        currentAnimation?.cancel()
        // The previous animation is cancelled first, so a new request restarts the resize from the
        // container's current height.
        currentAnimation = createResizeAnimation(info_block_container, targetHeight,
            object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // State is committed only when the resize finishes, so listeners hear about it
                    // after the height has settled.
                    applyExpandState(expand)
                }

                override fun onAnimationStart(animation: Animation?) {
                    // Expanded content becomes visible as the resize begins so it grows into view.
                    // A collapse shows nothing new here.
                    showExpandedContent(expand)
                }
            })
        info_block_container.startAnimation(currentAnimation)
    }

    private fun createResizeAnimation(resizableView: View, targetHeight: Int, listener: Animation.AnimationListener): ResizeAnimation {
        val result = ResizeAnimation(resizableView, targetHeight)
        result.duration = animationDuration
        result.interpolator = BounceInterpolator(0.08, 18.0)
        result.setAnimationListener(listener)
        return result
    }

    /**
     * Измеряет пользовательскую информацию и сохраняет значение.
     */
    private fun measureExpandedHeight() {
        // Measured only once while expandedHeight is 0; initialize resets it, so each new card
        // is measured again.
        if(expandedHeight == 0){
            //Предполагается, что layout сделает этот блок такой ширины, какая нужна просто, измеряет высоту
            //для нужной ширины
            additional_info_block.measure(
                MeasureSpec.makeMeasureSpec(this.measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )

            // The block is measured at this view's exact width with unbounded height. The
            // collapsed height must already be captured, which changeExpandState does before
            // calling here.
            expandedHeight = collapsedHeight + additional_info_block.measuredHeight + blockDistance
        }
    }

    /**
     * Применить состояние по завершении смены (после анимации или сразу без нее).
     */
    private fun applyExpandState(expand: Boolean) {
        //Сменить состояние
        isExpanded = expand

        //Отобразить состояние
        if(!expand){
            // When collapsing, the extra block is hidden only after the shrink ends, and the
            // location line returns to one ellipsized line.
            additional_info_block.hide()
            collapseTextLines()
        }

        expandStateChangeListener?.onExpandStateChanged()
    }

    /**
     * Установить настройки для показа доп информации при расширении.
     */
    private fun showExpandedContent(expand: Boolean) {
        if(expand){
            additional_info_block.show()
            expandTextLines()
        }
    }

    private fun hideAdditionalInfo() {
        additional_info_block.invisible()

        //Заполнить информацию при скрытом состоянии
        if(!infoInflated){
            // Runs on the first state change for each card, because initialize clears infoInflated
            // and removes the old sections.
            addInfoSections(photoCard)
            infoInflated = true
        }
    }

    private fun collapseTextLines() {
        // Collapsed look: location and status are cut to a single line ending in an ellipsis.
        location_and_time.maxLines = 1
        location_and_time.ellipsize = TextUtils.TruncateAt.END
    }

    private fun expandTextLines() {
        // Expanded look: the location line may wrap to any number of lines with no truncation.
        location_and_time.maxLines = Integer.MAX_VALUE
        location_and_time.ellipsize = null
    }

    fun initialize(photo: PhotoCardItem) {
        photoCard = photo

        // Zeroing these makes the next state change re-capture the collapsed height and re-measure
        // the expanded height for the new card's content.
        collapsedHeight = 0
        expandedHeight = 0
        infoInflated = false

        // Drops the previous card's sections so addInfoSections can rebuild them for this card.
        additional_info_block.removeAllViews()

        bindPhoto(photo)
    }

    private fun bindPhoto(photoItem: PhotoCardItem) {
        val userPhoto = photoItem.photo
        val user = userPhoto?.photoOwnerProfile

        // A missing owner profile binds a null name and age 0.
        age.setNameAndAge(user?.name, user?.age ?: 0)
        indicators.indicate(user, indicatorTypes)
        location_and_time.text = buildLocationAndStatusText(userPhoto?.encountersPhotoOwner?.statuses, userPhoto?.encountersPhotoOwner?.profileDetails)
    }

    /**
     * Построить текст из местоположения и времени жизни юзера.
     */
    private fun buildLocationAndStatusText(statuses: ProfileStatuses?, profileDetails: IProfileDetails?): String {
        // With location text L, metro M and status S, the result is the formatted from-string
        // around L, then ", " plus the metro label and " M", then ". S". It is empty when there is
        // neither a location nor a status.
        val locationAndTime = StringBuilder()

        val location = profileDetails?.location
        if(location != null){
            locationAndTime.append(String.format(context.getString(R.string.profile_material_from_description),
                buildLocationText(location)))

            val metroStations = location.metroName

            if (!TextUtils.isEmpty(metroStations)) {
                locationAndTime.append(", ").append(context.getString(R.string.profile_material_metro_shortened)).append(" ").append(metroStations)
            }
        }

        val status = statuses?.online?.text

        if(!TextUtils.isEmpty(status)){
            // The ". " separator depends only on a location object existing, not on whether any
            // location text was appended.
            if(location != null){
                locationAndTime.append(". ")
            }

            locationAndTime.append(status)
        }

        return locationAndTime.toString()
    }


    /**
     * Joins the country name and the city name with ", ", skipping whichever part is empty.
     */
    private fun buildLocationText(location: INamedLocation): String {
        val locStr = StringBuilder()
        if (!TextUtils.isEmpty(location.countryName)) {
            locStr.append(location.countryName)
        }

        if (!TextUtils.isEmpty(location.cityName)) {
            locStr.append(", ").append(location.cityName)
        }
        return locStr.toString()
    }

    fun changeExpandState(expand: Boolean, withAnimation: Boolean) {
        // Requests for the current state are ignored. Because isExpanded lags during animation,
        // repeating the same request mid-animation restarts it.
        if(expand == this.isExpanded){
            return
        }

        if(collapsedHeight == 0){
            // Captured before any expansion has resized the container, and kept until initialize
            // clears it.
            collapsedHeight = info_block_container.measuredHeight
        }

        if(withAnimation) {
            animateExpandState(expand)
        } else {
            //Заполнить View информацией, которая нужна в расширеном состоянии(скрыть, чтобы не мешала замерам)
            hideAdditionalInfo()
            // Without animation the order is the same, fill, show and apply, but nothing is
            // measured or resized, so the height follows normal layout.
            showExpandedContent(expand)
            applyExpandState(expand)
        }
    }

    /**
     * Sections are added in a fixed order: about, goals, education, trips. Each one appears only
     * when its data is present.
     */
    private fun addInfoSections(photoCardItem: PhotoCardItem){
        if(AboutInfoSection.couldShow(photoCardItem)){
            val aboutSection = AboutInfoSection(context)
            aboutSection.initialize(photoCardItem)
            additional_info_block.addView(aboutSection)
        }

        val meetingGoalList = photoCardItem.photo
            ?.encountersPhotoOwner
            ?.profileDetails
            ?.meetingGoals

        if(!meetingGoalList.isNullOrEmpty()){
            val meetingGoalSection = KeyAndValueInfoSection(context)
            meetingGoalSection.setData(
                meetingGoalSection.context.getString(R.string.user_info_key_section_goals),
                meetingGoalList.joinToString(", ", postfix = "."))
            additional_info_block.addView(meetingGoalSection)
        }

        val education = photoCardItem.photo
            ?.encountersPhotoOwner
            ?.profileDetails
            ?.education
        if(education!= null && education.isNotBlank()){
            val educationSection = KeyAndValueInfoSection(context)
            educationSection.setData(
                educationSection.context.getString(R.string.promo_unilead_category_education),
                education
            )

            additional_info_block.addView(educationSection)
        }

        if(TripsInfoSection.couldShow(photoCardItem)){
            val tripsSection = TripsInfoSection(context)
            tripsSection.initialize(photoCardItem)
            additional_info_block.addView(tripsSection)
        }


    }

    /**
     * Gives Java callers a no-argument overload that animates by default.
     */
    @JvmOverloads
    fun collapse(withAnimation: Boolean = true) {
        changeExpandState(false, withAnimation)
    }

    @JvmOverloads
    fun expand(withAnimation: Boolean = true){
        changeExpandState(true, withAnimation)
    }

    interface OnPhotoSelectedListener {
        fun onPhotoSelected(photoPosition: Int)
    }

    interface OnExpandStateChangeListener{
        fun onExpandStateChanged()
    }
    companion object {
        /**
         * Passed to indicators.indicate for every bound card.
         */
        private val indicatorTypes = listOf(
            ProfileIndicatorType.ONLINE_AND_PHOTO_VERIFIED,
            ProfileIndicatorType.FAVORITE,
            ProfileIndicatorType.VIP
        )
        /**
         * Duration in milliseconds for every expand or collapse resize.
         */
        private val animationDuration: Long = 600

        /**
         * Checks the same four conditions as addInfoSections, so it is true exactly when at least
         * one section would be added. The two must change together.
         */
        @JvmStatic fun hasSomethingToShow(photoCard: PhotoCardItem): Boolean{
            return AboutInfoSection.couldShow(photoCard)
                    || photoCard.photo?.encountersPhotoOwner?.profileDetails?.meetingGoals.isNullOrEmpty().not()
                    || photoCard.photo?.encountersPhotoOwner?.profileDetails?.education.isNullOrBlank().not()
                    || TripsInfoSection.couldShow(photoCard)
        }
    }
}
