/*
 * Travel section that lists a profile's visited countries in a two-column grid under a travel
 * title. couldShow decides whether to add it, and initialize rebuilds the content on each call.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.user

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.lorrevio.client.R
import ru.lorrevio.client.v2.view.adapters.encounters.item.PhotoCardItem
import ru.lorrevio.client.v2.view.support.view.GridItemDecorator

class TripsInfoSection @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AdditionalInfoSection(context, attrs, defStyleAttr) {

    override fun initialize(photo: PhotoCardItem) {
        // Clearing first keeps repeated initialize calls from stacking RecyclerViews.
        findViewById<FrameLayout>(R.id.section_content).removeAllViews()
        findViewById<FrameLayout>(R.id.section_content).apply {
            addView(RecyclerView(this@TripsInfoSection.context).apply {
                // The adapter dereferences the profile details with !!, so couldShow should pass
                // before this runs.
                adapter = TripsSectionAdapter(context, photo)
                layoutManager = GridLayoutManager(context, 2)
                addItemDecoration(GridItemDecorator(context, R.dimen.rating_trip_grid_item_spacing))
            })
        }
        setTitle(context.getString(R.string.promo_unilead_category_travel))
    }

    companion object {
        fun couldShow(photo: PhotoCardItem): Boolean {
            // True only when the visited country list is non-null and has entries.
            val visitedCountries = photo.photo?.encountersPhotoOwner?.profileDetails?.visitedCountries
            return visitedCountries != null && !visitedCountries.isEmpty()
        }
    }
}
