/*
 * Base view for profile info blocks. init inflates a shared section layout into it, so its title,
 * space and content views exist before setTitle or a subclass's initialize fills them.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.user

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import ru.lorrevio.client.R
import ru.lorrevio.client.v2.extensions.inflate
import ru.lorrevio.client.v2.view.adapters.encounters.item.PhotoCardItem

/**
 * Base class for blocks with additional info
 */
open class AdditionalInfoSection @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.rating_user_info_section)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.title).text = title
    }

    /**
     * Does nothing here; subclasses override it.
     */
    open fun initialize(photo: PhotoCardItem) {
    }
}
