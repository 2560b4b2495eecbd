/*
 * Shows sticker cells in a RecyclerView from a list of sticker ids, looking up each id's drawable
 * through Stickers.get. Only ids that resolve get an image and a click handler. A click passes the
 * id to the listener set through setListener; the listener is read at click time, so while it is
 * null clicks are ignored.
 */
package ru.lorrevio.client.v2.view.adapters.chat.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.fragment.chat.Stickers;

public class ChatStickersRecyclerViewAdapter extends RecyclerView.Adapter<ChatStickersRecyclerViewAdapter.StickerViewHolder> {

    /**
     * The list is kept as given, not copied, so changes to the caller's list show through on the
     * next count or bind.
     */
    private final List<Integer> stickerIds;

    protected final LayoutInflater mInflater;

    private OnClickEmotionsListener listener;

    public ChatStickersRecyclerViewAdapter(@NonNull Context context, List<Integer> stickers) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.stickerIds = stickers;
    }

    public void setListener(OnClickEmotionsListener listener) {
        this.listener = listener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View root = mInflater.inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // A null id throws on unboxing. Ids of 0 or less, or ids Stickers.get does not know, leave
        // the cell with no image and no click handler.
        final int stickerId = stickerIds.get(position);
        // Cells are recycled, so the image and handler are cleared first. Without this, a cell for
        // an unknown id would keep the previous sticker's image and still send that sticker's id.
        holder.stickerImage.setImageDrawable(null);
        holder.rootView.setOnClickListener(null);
        if (stickerId > 0) {
            Stickers sticker = Stickers.get(stickerId);
            if (sticker != null) {
                holder.stickerImage.setImageResource(sticker.getDrawableResId());
                holder.rootView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    // Sends the id captured at bind time; a later bind replaces
                                    // this handler.
                                    listener.addSticker(stickerId);
                                }
                            }
                        }
                );
            }
        }
    }

    @Override
    public int getItemCount() {
        return stickerIds.size();
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView stickerImage;

        public StickerViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.stickerImage = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
