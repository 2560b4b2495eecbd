/*
 * Turns a list of Unicode code points into emoji strings and keeps only those an
 * EmojiRenderableChecker says this device can draw. It shows them as text cells in a RecyclerView.
 * The filtered list, not the input codes, backs both the item count and binding. A click on a cell
 * hands its emoji string to the listener given through setListener.
 */
package ru.lorrevio.client.v2.view.adapters.chat.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;

public class ChatEmojiRecyclerViewAdapter extends RecyclerView.Adapter<ChatEmojiRecyclerViewAdapter.EmojiViewHolder> {

    private List<Integer> emojiCodes;
    /**
     * Filtered emoji strings. Positions passed by RecyclerView index this list, so it can be
     * shorter than emojiCodes when some codes are dropped.
     */
    private List<String> emojis;
    protected LayoutInflater mInflater;
    private OnClickEmotionsListener emojiClickListener;
    private EmojiRenderableChecker renderableChecker;

    public ChatEmojiRecyclerViewAdapter(@NonNull Context context, List<Integer> emojiCodes) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        renderableChecker = new EmojiRenderableChecker();
        this.emojiCodes = emojiCodes;
        emojis = new ArrayList<>();

        for (Integer code : this.emojiCodes) {
            // A null code throws on unboxing, and Character.toChars throws
            // IllegalArgumentException for a value outside the Unicode range.
            final String emoji = toEmojiString(code);
            if (renderableChecker.isRenderable(emoji)) {
                emojis.add(emoji);
            }
        }
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.emoji_item, parent, false);
        return new EmojiViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder holder, int position) {
        holder.bind(emojis.get(position));
    }

    private String toEmojiString(int unicode) {
        // Code points above 0xFFFF become a surrogate pair, so 0x1F600 yields a two-char string.
        return new String(Character.toChars(unicode));
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    public void setListener(OnClickEmotionsListener listener) {
        this.emojiClickListener = listener;
    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder {

        private TextView emojiText;
        private View rootView;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            emojiText = (TextView) itemView.findViewById(R.id.emoji);
        }

        /**
         * The click handler reads emojiClickListener only when clicked, so setListener must have
         * been called before the first click, not necessarily before binding.
         */
        public void bind(final String emoji) {
            emojiText.setText(emoji);
            rootView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emojiClickListener.addEmoji(emoji);
                        }
                    }
            );
        }
    }
}
