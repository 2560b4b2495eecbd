/*
 * Shows each AuthOption as a clickable icon in a RecyclerView and reports the tapped option's
 * vendor to the callback.
 */
package ru.lorrevio.client.v2.view.adapters.auth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ru.lorrevio.client.R
import ru.lorrevio.client.v2.view.authorize.AuthOption

class SocialVendorImagesAdapter(var vendors: ArrayList<AuthOption>,
                                var callback: OnSocialChooseCallback) : RecyclerView.Adapter<SocialVendorImagesAdapter.SocialVH>() {

    override fun onBindViewHolder(holder: SocialVH, position: Int) {
        holder.bind(vendors[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialVH {
        // The row is inflated without attaching, since RecyclerView adds it to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_social_vendor_image, parent, false)
        return SocialVH(view)
    }

    override fun getItemCount() = vendors.size

    inner class SocialVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(vendor: AuthOption) {
            // The listener is set anew on every bind, so a recycled row reports the option it now
            // shows.
            itemView.setOnClickListener {
                callback.onSocialChoose(vendor.vendor)
            }
            (itemView as? ImageView)?.setImageResource(vendor.iconResId)
        }

    }

}
