/*
 * Feeds a grid of photos that the user can tick on and off, with an optional extra cell at the end
 * that asks for more photos. Selection state lives in one map keyed by photo id, which the
 * constructor, setSelectedPhotos, getSelectedPhotos and each row's click handler share; a row
 * click changes the map first and then reports to the PhotoSelectionListener. When loadMore is on,
 * getCount, getItemViewType and generateCustomView together treat the last position as the
 * load-more cell rather than a photo.
 */
package ru.lorrevio.client.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IPhoto;

public class PhotosSocialGridAdapter extends MambaBaseAdapter<IPhoto> {

    private final Context context;
    private PhotoSelectionListener selectionListener;

    /**
     * Keyed by getId, so two photos with the same id count as one selection and the one put later
     * replaces the earlier.
     */
    private Map<Long, IPhoto> selectedPhotos = new HashMap<Long, IPhoto>();

    private boolean loadMore = false;

    public interface PhotoSelectionListener {

        /**
         * Calls on photo selecting/deselecting
         *
         * @param viewMain
         * @param position
         * @param isChecked
         */
        void onClick(View viewMain, int position, boolean isChecked);

        /**
         * Calls when load more button is clicked
         */
        void loadMorePhotos();

    }

    public PhotosSocialGridAdapter(Context context, List<IPhoto> photoInfos,
                                   ArrayList<IPhoto> selectedPhotos, PhotoSelectionListener listener) {
        super(context, photoInfos);
        this.context = context;
        this.selectionListener = listener;
        if (selectedPhotos != null) {
            for (IPhoto selectedPhoto: selectedPhotos) {
                this.selectedPhotos.put(selectedPhoto.getId(), selectedPhoto);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // The load-more cell uses type 5, so this count has to stay above 5.
        return 6;
    }

    @Override
    public View generateProgressView(ViewGroup parent) {
        return mInflater.inflate(R.layout.photo_item, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 photos with loadMore on gives getCount 11, so position 10 is type 5 and
        // position 9 is still a photo.
        if (loadMore && position == getCount() - 1) {
            return 5;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        if (loadMore) {
            // The extra position has no entry in mItems; generateCustomView sends it to
            // generateLoadMoreView, so it is never used as a photo index.
            return ++count;
        }
        return count;
    }

    @Override
    public View generateCustomView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 5) {
            return generateLoadMoreView(convertView, parent);
        }

        return generateItemView(position, convertView, parent);
    }

    private View generateItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_choose_image, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.bind(position, mItems.get(position));
        return convertView;
    }

    private View generateLoadMoreView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.photo_load_more, parent, false);
            // The click listener is attached only when the cell is inflated; a recycled load-more
            // cell keeps the listener it already has.
            convertView.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectionListener.loadMorePhotos();
                }
            });
        }

        return convertView;
    }

    public ArrayList<IPhoto> getSelectedPhotos() {
        ArrayList<IPhoto> selected = new ArrayList<IPhoto>();

        // The order of the returned list follows HashMap iteration, not the order in which photos
        // were ticked; a new list is built on each call.
        for (Map.Entry<Long, IPhoto> entry: selectedPhotos.entrySet()) {
            selected.add(entry.getValue());
        }

        return selected;
    }

    public void setSelectedPhotos(ArrayList<IPhoto> photos) {
        // Replaces the whole selection; nothing here redraws the grid, so cells already on screen
        // show their old ticks until they are bound again.
        selectedPhotos.clear();
        if (photos != null) {
            for (IPhoto photo: photos) {
                selectedPhotos.put(photo.getId(), photo);
            }
        }
    }

    @Override
    public void setIsLoadMore(boolean isVisible) {
        // Changes getCount and the type of the last position; the grid sees this only when it next
        // asks the adapter for its data.
        this.loadMore = isVisible;
    }

    /**
     * Non-static, so its click handler can read and change the adapter's selectedPhotos and call
     * selectionListener.
     */
    public class ViewHolder {

        @BindView(R.id.tfl_root_container)
        ViewGroup itemView;

        @BindView(R.id.progress)
        ProgressBar progress;

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.img_attach)
        ImageView imageAttach;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void bind(final int position, final IPhoto photo) {
            progress.setVisibility(View.GONE);

            final String imageUrl = photo.getSquarePhotoUrl();

            // The tick is set from the shared map on each bind, because a recycled cell may still
            // show the tick of the photo it held before.
            if (isSelected(photo)) {
                imageAttach.setVisibility(View.VISIBLE);
            } else {
                imageAttach.setVisibility(View.INVISIBLE);
            }

            // An empty URL is replaced with a bare scheme string that cannot be loaded, so Glide
            // ends on the no-photo error drawable.
            Glide.with(itemView.getContext()).load(TextUtils.isEmpty(imageUrl) ? "http://" : imageUrl)
                    .centerCrop()
                    .error(R.drawable.ic_list_no_photo)
                    .into(image);

            // The listener is replaced on every bind so it captures this row's photo and position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked;
                    // The map is updated before the listener is told, so getSelectedPhotos called
                    // from onClick already reflects the new state.
                    if (isSelected(photo)) {
                        selectedPhotos.remove(photo.getId());
                        imageAttach.setVisibility(View.GONE);
                        isChecked = false;
                    } else {
                        selectedPhotos.put(photo.getId(), photo);
                        imageAttach.setVisibility(View.VISIBLE);
                        isChecked = true;
                    }
                    selectionListener.onClick(v, position, isChecked);
                }
            });
        }
    }

    private boolean isSelected(IPhoto photo) {
        return selectedPhotos.containsKey(photo.getId());
    }
}
