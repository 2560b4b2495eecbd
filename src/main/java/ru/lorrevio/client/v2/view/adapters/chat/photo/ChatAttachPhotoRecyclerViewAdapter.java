/*
 * Lists photos to attach to a chat, placed after two fixed buttons: camera at position 0 and
 * gallery at position 1, so adapter position p shows mItems index p - 2. Tapping a photo toggles
 * it in selectedPhotos, up to maxSelectablePhotosCount. A long press switches delete mode, which
 * clears the selection and swaps each selection circle for a delete icon. The listener hears
 * button taps, every selection change and every deletion. A nonzero view type from the base
 * adapter, such as its loading row, wins over the types 2 to 4 picked here.
 */
package ru.lorrevio.client.v2.view.adapters.chat.photo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IPhoto;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.adapters.chat.holder.LoadingViewHolder;
import ru.lorrevio.client.v2.view.support.view.material.Drawables;

public class ChatAttachPhotoRecyclerViewAdapter extends BaseRecycleAdapter<IPhoto, RecyclerView.ViewHolder> {

    public static interface ChatAttachPhotoListener {

        public void onCameraButtonClicked();

        public void onGalleryButtonClicked();

        /**
         * Fired after every toggle and every clear, including the clear done on each delete-mode
         * switch.
         */
        void onSelectedPhotosListChange();

        /**
         * Receives the photo id just before the adapter drops that photo from mItems.
         */
        void onDeleteButtonClicked(long id);
    }


    /**
     * The button and selection callbacks check this for null before calling it.
     */
    public ChatAttachPhotoListener listener;
    /**
     * Matched with contains and remove, so IPhoto equality decides membership. toggleSelection
     * adds a photo only when it is absent, so the list holds no duplicates. getSelectedPhotos
     * returns this same list object.
     */
    public List<IPhoto> selectedPhotos = new ArrayList<>();
    /**
     * Starts unlimited until setMaxSelectablePhotosCount is called.
     */
    public int maxSelectablePhotosCount = Integer.MAX_VALUE;
    /**
     * While true, plain taps on photos are ignored and delete icons are shown.
     */
    public boolean deleteMode = false;

    public ChatAttachPhotoRecyclerViewAdapter(@NonNull Context context,
                                              List<IPhoto> items,
                                              ChatAttachPhotoListener listener) {
        super(context, items);
        this.listener = listener;
    }

    public final boolean isSelected(IPhoto photo) {
        return selectedPhotos.contains(photo);
    }

    /**
     * Changes only the list and notifies the listener; the caller must update the row's select
     * icon itself.
     */
    public final void toggleSelection(IPhoto photo) {
        if (isSelected(photo))
            selectedPhotos.remove(photo);
        else
            selectedPhotos.add(photo);
        if (listener != null) {
            listener.onSelectedPhotosListChange();
        }
    }

    /**
     * Notifies the listener even when the list was already empty.
     */
    public final void clearSelectedPhotos() {
        selectedPhotos.clear();
        if (listener != null) {
            listener.onSelectedPhotosListChange();
        }
    }

    /**
     * The selection is cleared before the redraw, so rebound rows show no select icons and show
     * the icons for the new mode.
     */
    public final void toggleDeleteMode() {
        deleteMode = !deleteMode;
        clearSelectedPhotos();
        notifyDataSetChanged();
    }

    /**
     * For example, a base count of 3 gives 5 rows, with positions 0 and 1 being the buttons.
     */
    @Override
    public int getItemCount() {
        // Add camera and gallery buttons
        return super.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Base adapter returns 0 for regular items
        int baseType = super.getItemViewType(position);
        // A nonzero base type is returned unchanged.
        if (baseType != 0)
            return baseType;

        // Otherwise 0 maps to the camera button (2), 1 to the gallery button (3), and any other
        // position to a photo (4).
        switch (position) {
            case 0:
                return 2;
            case 1:
                return 3;
            default:
                return 4;
        }
    }

    @Override
    public RecyclerView.ViewHolder createLoadingViewHolder(ViewGroup parent) {
        final View loadingView = mInflater.inflate(R.layout.list_item_progressbar, parent, false);
        // The loading row is sized with the same panel item dimension.
        return new LoadingViewHolder(loadingView, R.dimen.chat_attach_photo_panel_item_size);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            // Types 2 and 3 inflate the same button layout; which button it becomes is decided
            // only in onBindViewHolder, by position.
            case 2: {
                final View view = mInflater.inflate(R.layout.attach_photo_panel_button, parent, false);
                holder = new ButtonViewHolder(view);
                break;
            }
            case 3: {
                final View view = mInflater.inflate(R.layout.attach_photo_panel_button, parent, false);
                holder = new ButtonViewHolder(view);
                break;
            }
            case 4: {
                final View view = mInflater.inflate(R.layout.attach_photo_panel_item, parent, false);
                holder = new PhotoViewHolder(view);
                break;
            }
            default:
                holder = null;
                break;
        }

        // Any type not handled here, such as the loading row, is created by the base adapter.
        if (holder == null)
            holder = super.onCreateViewHolder(parent, viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class rather than on the view type.
        if (ButtonViewHolder.class.isInstance(holder)) {
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
            // Built on each bind from the theme's colorPrimary.
            final Drawable selectableDrawable = Drawables.getSelectableDrawableFor(
                    MambaUiUtils.getAttributeColor(buttonViewHolder.itemView.getContext(), R.attr.colorPrimary),
                    R.color.MambaWhiteTransparent50,
                    R.color.MambaWhite);

            // A button holder only ever sits at position 0 or 1, because its view type comes from
            // position. Click listeners are set again on each bind.
            if (position == 0) {
                ButtonViewHolder.getTitleView(buttonViewHolder).setText(R.string.chat_attach_photo_panel_camera_title);
                ButtonViewHolder.getIconView(buttonViewHolder).setImageResource(R.drawable.ic_photo_camera_white_48dp);
                // The camera button gets the big left padding; the gallery button and the photos
                // get the small one.
                buttonViewHolder.setPaddingSize(true);
                ButtonViewHolder.getBackgroundView(buttonViewHolder).setBackgroundDrawable(selectableDrawable);
                ButtonViewHolder.getBackgroundView(buttonViewHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onCameraButtonClicked();
                    }
                });
            } else if (position == 1) {
                ButtonViewHolder.getTitleView(buttonViewHolder).setText(R.string.chat_attach_photo_panel_gallery_title);
                ButtonViewHolder.getIconView(buttonViewHolder).setImageResource(R.drawable.ic_folder_multiple_image_white_48dp);
                buttonViewHolder.setPaddingSize(false);
                ButtonViewHolder.getBackgroundView(buttonViewHolder).setBackgroundDrawable(selectableDrawable);
                ButtonViewHolder.getBackgroundView(buttonViewHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onGalleryButtonClicked();
                    }
                });
            }
        } else if (PhotoViewHolder.class.isInstance(holder)) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // For example, adapter position 5 shows mItems[3].
            position -= 2; // Skip buttons
            final IPhoto photo = mItems.get(position);
            Glide.with(photoViewHolder.itemView.getContext())
                    .load(TextUtils.isEmpty(photo.getSquarePhotoUrl()) ? "http://" : photo.getSquarePhotoUrl())
                    .centerCrop()
                    .error(R.drawable.ic_list_no_photo)
                    .into(PhotoViewHolder.getImageView(photoViewHolder));
            // For example, with 4 items, position 5 maps to index 3, the last one. The spacer is
            // shown only there, and stays hidden while mIsLoadingMore is true.
            final boolean isLastItem = position == mItems.size() - 1;
            final boolean needSpaceOnRight = isLastItem && !mIsLoadingMore;
            PhotoViewHolder.getRightSpace(photoViewHolder).setVisibility(needSpaceOnRight ? View.VISIBLE : View.GONE);
            photoViewHolder.setPaddingSize(false);
            // Selection is applied again on every bind, because a holder may have shown a
            // different photo before.
            photoViewHolder.setSelected(isSelected(photo));
            // In delete mode taps are ignored; the long press below toggles the mode either way.
            photoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!deleteMode) {
                        updatePhotoSelection(photo, photoViewHolder);
                    }
                }
            });
            photoViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggleDeleteMode();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

            // Tells the listener, removes the photo by equality, then redraws every row. Selection
            // needs no update here, because entering delete mode cleared it.
            PhotoViewHolder.getDeleteIcon(photoViewHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDeleteButtonClicked(photo.getId());
                    mItems.remove(photo);
                    notifyDataSetChanged();
                }
            });

            // In delete mode the circle is hidden and the delete icon shown; outside it, the
            // reverse.
            PhotoViewHolder.getCircleView(photoViewHolder).setVisibility(deleteMode ? View.GONE : View.VISIBLE);
            PhotoViewHolder.getDeleteIcon(photoViewHolder).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Deselecting is always allowed; selecting is allowed only while the count is below the limit.
     * For example, with a limit of 3 and 3 photos selected, tapping an unselected photo does
     * nothing, while tapping a selected one removes it. The holder is updated directly instead of
     * through a notify call.
     */
    public final void updatePhotoSelection(IPhoto photo, PhotoViewHolder holder) {
        final boolean wasSelected = isSelected(photo);
        if ((maxSelectablePhotosCount > selectedPhotos.size() || wasSelected)) {
            holder.setSelected(!wasSelected);
            toggleSelection(photo);
        }
    }

    public boolean hasSelectedPhotos() {
        return !selectedPhotos.isEmpty();
    }

    public List<IPhoto> getSelectedPhotos() {
        return selectedPhotos;
    }

    /**
     * Lowering the limit below the current count keeps the existing selection and only blocks new
     * selections.
     */
    public void setMaxSelectablePhotosCount(int maxSelectablePhotosCount) {
        this.maxSelectablePhotosCount = maxSelectablePhotosCount;
    }

    /**
     * Unlike toggleDeleteMode, this leaves delete mode without clearing the selection.
     */
    public void onCancelView() {
        deleteMode = false;
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Changes only the left padding and keeps the current top, right and bottom.
         */
        public void setPaddingSize(boolean isButton) {
            Resources resources = itemView.getContext().getResources();
            int paddingHorizontal = isButton ? resources.getDimensionPixelOffset(R.dimen.chat_attach_photo_panel_item_big_padding)
                    : resources.getDimensionPixelOffset(R.dimen.chat_attach_photo_panel_item_small_padding);
            itemView.setPadding(paddingHorizontal,
                    itemView.getPaddingTop(),
                    itemView.getPaddingRight(),
                    itemView.getPaddingBottom());
        }
    }

    /**
     * Looks up its views by id once, when it is constructed.
     */
    public static class PhotoViewHolder extends ItemViewHolder {

        public ImageView imageView;
        public Space rightSpace;
        public ImageView selectIcon;
        public ImageView deleteIcon;
        public ImageView circleView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_image);
            rightSpace = (Space) itemView.findViewById(R.id.right_space);
            selectIcon = (ImageView) itemView.findViewById(R.id.select_photo_icon);
            deleteIcon = (ImageView) itemView.findViewById(R.id.delete_photo_icon);
            circleView = (ImageView) itemView.findViewById(R.id.circle);
        }

        public static ImageView getCircleView(PhotoViewHolder holder) {
            return holder.circleView;
        }

        public static ImageView getDeleteIcon(PhotoViewHolder holder) {
            return holder.deleteIcon;
        }

        public static ImageView getImageView(PhotoViewHolder holder) {
            return holder.imageView;
        }

        public static Space getRightSpace(PhotoViewHolder holder) {
            return holder.rightSpace;
        }

        /**
         * Shows or hides only the select icon.
         */
        public void setSelected(boolean isSelected) {
            selectIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    public static class ButtonViewHolder extends ItemViewHolder {

        public ImageView iconView;
        public TextView titleView;
        /**
         * Clicks are attached to this view, not to itemView.
         */
        public ViewGroup backgroundView;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.button_icon);
            titleView = (TextView) itemView.findViewById(R.id.button_title);
            backgroundView = (ViewGroup) itemView.findViewById(R.id.button_background);
        }

        public static ViewGroup getBackgroundView(ButtonViewHolder holder) {
            return holder.backgroundView;
        }

        public static ImageView getIconView(ButtonViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getTitleView(ButtonViewHolder holder) {
            return holder.titleView;
        }
    }
}
