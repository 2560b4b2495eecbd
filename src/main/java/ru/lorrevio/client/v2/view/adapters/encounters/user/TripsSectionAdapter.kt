/*
 * Grid adapter for visited countries that shows at most five country cells and, when there are
 * more, a sixth cell counting the rest. getItemCount and getItemViewType set what each position
 * holds, onCreateViewHolder picks a holder by type, and each holder's bind fills its views.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.user

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target

import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.IVisitedCountry
import ru.lorrevio.client.v2.view.adapters.BaseGenericViewHolder
import ru.lorrevio.client.v2.view.adapters.encounters.item.PhotoCardItem

class TripsSectionAdapter(context: Context, cardItem: PhotoCardItem)
    : RecyclerView.Adapter<TripsSectionAdapter.BasePhotoItemViewHolder>() {

    companion object {
        val maxVisibleItems = 5
    }

    /**
     * Throws if the photo, owner or details are null; a null list becomes empty.
     */
    val items = cardItem.photo!!.encountersPhotoOwner!!.profileDetails!!.visitedCountries ?: arrayListOf()
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun onBindViewHolder(holder: BasePhotoItemViewHolder, position: Int) {
        // Positions past the list get a null item. The more cell at position 5 receives items[5]
        // but does not use it.
        if (position in 0..items.size - 1) {
            holder.bind(position, items[position])
        } else {
            holder.bind(position, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePhotoItemViewHolder = when (viewType) {
        0 -> TripItemViewHolder(inflater.inflate(R.layout.rating_user_info_trip_item, parent, false))
        1 -> MoreItemViewHolder(inflater.inflate(R.layout.rating_user_info_trip_more_item, parent, false))
        else -> EmptyViewHolder()
    }

    /**
     * Five cells, plus one more cell when the list is longer: 8 countries give 5 + 1 = 6, and 3
     * give 3.
     */
    override fun getItemCount() = Math.min(maxVisibleItems, items.size) + if (items.size > maxVisibleItems) 1 else 0

    /**
     * Only 0 or 1 is returned, so the else branch in onCreateViewHolder is not reached from here.
     */
    override fun getItemViewType(position: Int): Int = if (position==maxVisibleItems) 1 else 0

    abstract class BasePhotoItemViewHolder(rootView: View?) : BaseGenericViewHolder<IVisitedCountry>(rootView)

    inner class EmptyViewHolder : BasePhotoItemViewHolder(null) {
        override fun bind(position: Int, item: IVisitedCountry?) {
            TODO("not implemented")
        }
    }

    inner class MoreItemViewHolder(rootView: View?) : BasePhotoItemViewHolder(rootView) {
        override fun bind(position: Int, item: IVisitedCountry?) {
            // With 8 countries the label gets 8 - 5 = 3.
            itemView.findViewById<TextView>(R.id.more).text = itemView?.context?.getString(R.string.profile_material_interests_more, items.size - maxVisibleItems)
        }
    }

    inner class TripItemViewHolder(rootView: View?) : BasePhotoItemViewHolder(rootView) {
        override fun bind(position: Int, item: IVisitedCountry?) {
            // Loads the flag as a bitmap at its source size, caching the original data on disk.
            Glide.with(itemView?.context)
                    .load(item?.flagLink)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(itemView.findViewById<ImageView>(R.id.flag));
            itemView.findViewById<TextView>(R.id.country).text = item?.name
            itemView.findViewById<TextView>(R.id.date).text = item?.date
        }
    }

}
