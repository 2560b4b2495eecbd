/*
 * Shows a profile's about text as a plain, unclipped block in the shared info-section layout.
 * couldShow lets callers check first whether there is any text; initialize fills the section.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.user

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.Space
import android.widget.TextView

import ru.lorrevio.client.R
import ru.lorrevio.client.v2.extensions.hide
import ru.lorrevio.client.v2.view.adapters.encounters.item.PhotoCardItem

class AboutInfoSection @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : AdditionalInfoSection(context, attrs, defStyleAttr) {

    override fun initialize(photo: PhotoCardItem) {
        findViewById<Space>(R.id.space).hide()
        // Normal weight, unlimited lines and no ellipsis let the whole about text show instead of
        // a clipped one-line title.
        val title = findViewById<TextView>(R.id.title).apply {
            setTypeface(null, Typeface.NORMAL)
            setMaxLines(Integer.MAX_VALUE)
            setEllipsize(null)
        }
        title.text = photo.photo?.encountersPhotoOwner?.profileDetails?.about
    }

    companion object {
        /**
         * True only for an about string that is non-null and non-empty.
         */
        fun couldShow(photo: PhotoCardItem): Boolean {
            val about = photo.photo?.encountersPhotoOwner?.profileDetails?.about
            return about != null && about.length > 0
        }
    }
}
