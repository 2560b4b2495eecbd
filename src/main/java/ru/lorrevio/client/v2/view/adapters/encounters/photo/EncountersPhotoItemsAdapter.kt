/*
 * Shows a list of photos, one per RecyclerView item, loading each photo's squareLarge URL with
 * Glide into a view that switches between a progress state and content with overlays. setPhotos
 * replaces the whole list and redraws. Binding calls loadPhoto, which tells the optional Listener
 * that loading started and shows progress. On success or failure alike, it restores the content
 * view and reports the photo as ready. Each holder keeps the listener and recommended width passed
 * to the adapter.
 */
package ru.lorrevio.client.v2.view.adapters.encounters.photo

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import ru.lorrevio.client.R
import ru.lorrevio.client.model.api.v6.PhotoUrls
import ru.lorrevio.client.v2.view.adapters.BaseGenericViewHolder

class EncountersPhotoItemsAdapter @JvmOverloads constructor(context: Context,
                                                            private val recommendedWidth: Int,
                                                            private val listener: Listener? = null)
    : RecyclerView.Adapter<EncountersPhotoItemsAdapter.BasePhotoItemViewHolder>() {

    /**
     * The adapter's own list; setPhotos copies elements into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private var photos: ArrayList<PhotoUrls> = ArrayList()
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    /**
     * Clearing before adding means an empty list leaves no items; notifyDataSetChanged then
     * rebinds every visible holder.
     */
    fun setPhotos(photos: List<PhotoUrls>) {
        this.photos.clear()
        this.photos.addAll(photos)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BasePhotoItemViewHolder, position: Int) {
        holder.bind(position, photos[position])
    }

    /**
     * getItemViewType returns 0 for every position, so only the first branch is reached here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePhotoItemViewHolder {
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.rating_photo_item, parent, false)
            PhotoItemViewHolder(view, listener, recommendedWidth)
        } else {
            EmptyViewHolder()
        }
    }

    override fun getItemCount(): Int = photos.size

    override fun getItemViewType(position: Int): Int = 0

    companion object {}

    abstract class BasePhotoItemViewHolder(rootView: View?) : BaseGenericViewHolder<PhotoUrls>(rootView)

    class PhotoItemViewHolder(private val rootView: View,
                              private val listener: Listener?,
                              private val recommendedWidth: Int) : BasePhotoItemViewHolder(rootView) {

        fun showContent() {
            rootView.findViewById<FrameLayout>(R.id.progress).visibility = View.GONE
            rootView.findViewById<View>(R.id.bottom_overlay).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.top_overlay).visibility = View.VISIBLE
        }

        /**
         * The listener hears about the start before progress is shown, and hears about the end
         * from the request listener below.
         */
        fun loadPhoto(photo: PhotoUrls) {
            listener?.onPhotoStartLoading(photo)
            showProgress()
            val context = rootView.context
            // Requests the original size with no downscaling by Glide and caches the source data
            // on disk.
            Glide.with(context)
                    .load(photo.squareLarge)
                    .asBitmap()
                    .listener(object : RequestListener<String?, Bitmap?> {
                        // Returning false lets Glide go on with its default handling; a failure
                        // still ends the progress state and reports the photo as ready.
                        override fun onException(e: Exception?, model: String?, target: Target<Bitmap?>?, isFirstResource: Boolean): Boolean {
                            onPhotoLoadFinished(false, photo)
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: String?, target: Target<Bitmap?>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            onPhotoLoadFinished(true, photo)
                            return false
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(rootView.findViewById<ImageView>(R.id.card_image))
        }


        /**
         * The success flag does not change what happens here, so both outcomes show content and
         * call onPhotoReady.
         */
        fun onPhotoLoadFinished(success: Boolean, photo: PhotoUrls) {
            showContent()
            listener?.onPhotoReady(photo)
        }

        /**
         * The mirror of showContent: while loading, only the progress frame is visible and both
         * overlays are hidden.
         */
        fun showProgress() {
            rootView.findViewById<FrameLayout>(R.id.progress).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.bottom_overlay).visibility = View.GONE
            rootView.findViewById<View>(R.id.top_overlay).visibility = View.GONE
        }

        /**
         * maxWidth is set even for a null photo, but only a non-null photo starts a load or
         * changes the progress state.
         */
        override fun bind(position: Int, photo: PhotoUrls?) {
            rootView.findViewById<ImageView>(R.id.card_image).maxWidth = recommendedWidth
            photo?.let { loadPhoto(it) }
        }
    }


    class EmptyViewHolder : BasePhotoItemViewHolder(null) {
        override fun bind(position: Int, item: PhotoUrls?) {
            TODO("not implemented")
        }
    }

    /**
     * onPhotoReady also fires after a failed load, so it marks the end of loading rather than
     * success.
     */
    interface Listener {
        fun onPhotoStartLoading(photo: PhotoUrls)
        fun onPhotoReady(photo: PhotoUrls)
    }

}
