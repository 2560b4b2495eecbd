/*
 * Shows a grid of photo thumbnails with two optional extra cells: an add-photo cell at position 0
 * and a load-more cell at the end, each reporting taps to the PhotoSelectionListener. Grid
 * positions map to photo indexes through toPhotoIndex, which getItem and the open-photo tap both
 * use, so the add cell shifts every photo by one. With selection enabled and edit mode on, each
 * photo shows a checkbox and frame state taken from selectedPhotos, and taps stop opening photos.
 * Each photo also shows its moderation status through an icon and dimming.
 */
package ru.lorrevio.client.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashSet;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.model.api.v4.Photo;
import ru.lorrevio.client.ui.widget.ThumbnailImageView;

public class PhotosGridAdapter extends MambaBaseAdapter<IPhoto> {

    public final Context context;
    /**
     * Changes only through setEditMode, which ignores it unless selection is enabled.
     */
    public boolean editMode = false;
    public boolean selectionEnabled;
    /**
     * Holds Photo objects while the items are IPhoto; a cell shows as selected when the set
     * contains its item by equals.
     */
    public HashSet<Photo> selectedPhotos;
    public PhotosGridAdapter.PhotoSelectionListener selectionListener;
    public boolean showAddPhoto = false;
    public boolean showLoadMore = false;

    /**
     * Ids 3 and 5 sit above the base ids 1 and 2, and getViewTypeCount returns 6, so both are in
     * range.
     */
    private final static int TYPE_ADD_PHOTO = 3;
    private final static int TYPE_LOAD_MORE = 5;

    public interface PhotoSelectionListener {
        void addPhoto();

        void openPhoto(int position);

        void loadMorePhotos();
    }

    public PhotosGridAdapter(Context context, List<IPhoto> objects, PhotoSelectionListener selectionListener, boolean selectionEnabled, boolean showAddPhoto) {
        super(context, objects);
        this.context = context;
        this.selectionEnabled = selectionEnabled;
        this.showAddPhoto = showAddPhoto;
        this.selectedPhotos = new HashSet<Photo>();
        this.selectionListener = selectionListener;
    }

    @Override
    public View generateCustomView(int position, final View convertView, ViewGroup parent) {
        View v;

        int posCopy = position;
        // The extra cells are checked first; any other position is a photo, since load-more here
        // is tracked by showLoadMore and not by the base progress slot.
        switch (getItemViewType(posCopy)) {
            case TYPE_LOAD_MORE:
                v = createLoadMoreView(convertView, parent);
                break;
            case TYPE_ADD_PHOTO:
                v = createAddPhotoView(convertView, parent);
                break;
            default:
                v = createPhotoView(position, convertView, parent);
        }

        return v;
    }

    public final View createAddPhotoView(final View v, ViewGroup parent) {
        View view = v;
        // The listener is set only on inflate; a reused cell keeps it, which works because the
        // action does not depend on position.
        if (view == null) {
            view = mInflater.inflate(R.layout.photo_add_item, parent, false);
            final View button = view.findViewById(R.id.photo);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionListener.addPhoto();
                }
            });
        }

        return view;
    }

    public final View createLoadMoreView(final View v, ViewGroup parent) {
        View view = v;
        if (view == null) {
            view = mInflater.inflate(R.layout.photo_load_more, parent, false);
            View button = view.findViewById(R.id.photo);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionListener.loadMorePhotos();
                }
            });
        }

        return view;
    }

    public final View createPhotoView(final int position, final View v, ViewGroup parent) {
        // position is the grid position; getItem shifts it past the add cell.
        final IPhoto photoItem = getItem(position);

        final View view;
        if (v == null) {
            view = mInflater.inflate(R.layout.photo_item, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.photoFrame = (FrameLayout) view.findViewById(R.id.photo_frame);
            holder.progress = view.findViewById(com.wamba.client.R.id.progress);
            holder.photo = (ThumbnailImageView) view.findViewById(R.id.photo);
            holder.statusImage = (ImageView) view.findViewById(R.id.img_status);
            holder.selectCheckBox = (CheckBox) view.findViewById(R.id.cbx_photo_select);
            view.setTag(holder);
        } else {
            view = v;
        }

        // A reused view is of this type, so its tag holds the holder made when it was inflated.
        final ViewHolder holder = (ViewHolder) view.getTag();

        // Set on every bind so that a recycled view opens the photo at its current position
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps open the photo unless selection is enabled and edit mode is on.
                if (!selectionEnabled || !editMode) {
                    selectionListener.openPhoto(toPhotoIndex(position));
                }
            }
        };
        holder.photo.setOnClickListener(clickListener);

        String photoUrl = photoItem.getSquarePhotoUrl();
        // Both callbacks hide the progress view and return false, so Glide still sets the image or
        // the error drawable itself.
        Glide.with(context)
                .load(TextUtils.isEmpty(photoUrl) ? "http://" : photoUrl)
                .fitCenter()
                .error(R.drawable.ic_list_no_photo)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(final Exception e, final String model, final Target<GlideDrawable> target, final boolean isFirstResource) {
                        holder.progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final GlideDrawable resource, final String model, final Target<GlideDrawable> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
                        holder.progress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.photo);

        // Selection state changes only when selection is enabled; otherwise the checkbox and frame
        // keep what the layout gave them.
        if (selectionEnabled) {
            // Checkbox and frame both follow membership in selectedPhotos and are set on every
            // bind because the cell may be recycled.
            if (editMode) {
                holder.selectCheckBox.setVisibility(View.VISIBLE);
                holder.photoFrame.setForeground(context.getResources().getDrawable(R.drawable.photo_item_foreground_selector));
                if (selectedPhotos.contains(photoItem)) {
                    holder.selectCheckBox.setChecked(true);
                    holder.photoFrame.setSelected(true);
                } else {
                    holder.selectCheckBox.setChecked(false);
                    holder.photoFrame.setSelected(false);
                }
            } else {
                // Out of edit mode the check is cleared, the box hidden and the selector
                // foreground dropped.
                holder.selectCheckBox.setChecked(false);
                holder.selectCheckBox.setVisibility(View.GONE);
                holder.photoFrame.setSelected(false);
                holder.photoFrame.setForeground(null);
            }
        }

        // Status matching ignores case. An approved photo hides the icon; moderating and blocked
        // photos show their own icon and dim to 0.2. Alpha is reset to 1 first so a recycled cell
        // does not stay dimmed.
        if (!TextUtils.isEmpty(photoItem.getStatus())) {
            holder.statusImage.setVisibility(photoItem.getStatus().equalsIgnoreCase("approved") ? View.GONE : View.VISIBLE);
            holder.photo.setAlpha(1f);
            if (photoItem.getStatus().equalsIgnoreCase("moderating")) {
                holder.statusImage.setImageResource(R.drawable.ic_photo_on_moder);
                holder.photo.setAlpha(0.2f);
            } else if (photoItem.getStatus().equalsIgnoreCase("blocked")) {
                holder.statusImage.setImageResource(R.drawable.ic_photo_reject);
                holder.photo.setAlpha(0.2f);
            }
        } else {
            // No status means no icon and full opacity.
            holder.statusImage.setVisibility(View.GONE);
            holder.photo.setAlpha(1f);
        }

        return view;
    }

    public class ViewHolder {
        public FrameLayout photoFrame;
        public View progress;
        public ThumbnailImageView photo;
        public ImageView statusImage;
        public CheckBox selectCheckBox;
    }

    public void freePicassoImages() {
        // Images are loaded with Glide, nothing to free here.
    }

    @Override
    public View generateProgressView(ViewGroup parent) {
        // Reached only when the base load-more flag is on, since setIsLoadMore here sets
        // showLoadMore instead; it reuses the photo cell layout as the placeholder.
        View v = mInflater.inflate(R.layout.photo_item, parent, false);
        return v;
    }

    @Override
    public IPhoto getItem(int position) {
        // With the add cell shown, grid position 1 reads photo index 0; position 0 maps to -1 and
        // the load-more position maps past the list, and both give null.
        return super.getItem(toPhotoIndex(position));
    }

    public HashSet<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT + 3;
    }

    @Override
    public int getCount() {
        // Photos plus one for each extra cell: 4 photos with both cells give 6, where position 0
        // is add, 1 to 4 are photo indexes 0 to 3, and 5 is load-more.
        int count = super.getCount();
        if (showAddPhoto) {
            count += 1;
        }
        if (showLoadMore) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell wins at position 0, so with no photos and both cells shown, position 1 is
        // load-more.
        if (position == 0 && ismShowAddPhoto()) {
            return TYPE_ADD_PHOTO;
        }

        if (showLoadMore) {
            if (position == getCount() - 1) {
                return TYPE_LOAD_MORE;
            }
        }

        // Falls back to the base, which gives TYPE_CUSTOM unless the base load-more flag is on.
        return super.getItemViewType(position);
    }

    public boolean ismShowAddPhoto() {
        return showAddPhoto;
    }

    public void setEditMode(boolean editMode) {
        // The new mode shows on the next redraw; no refresh is triggered here.
        if (selectionEnabled) {
            this.editMode = editMode;
        }
    }

    public final int toPhotoIndex(int position) {
        return position - (showAddPhoto ? 1 : 0);
    }

    public void setAddPhoto(boolean show) {
        // The count and the position mapping change at once, but no refresh is triggered, so the
        // caller must notify the adapter.
        this.showAddPhoto = show;
    }

    public void setSelectedPhotos(HashSet<Photo> selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
    }

    @Override
    public void setIsLoadMore(boolean isLoadMore) {
        // Replaces the base behaviour: the flag goes to showLoadMore, the base progress slot stays
        // off, and no refresh is triggered.
        this.showLoadMore = isLoadMore;
    }
}
