/*
 * Shows a scrolling grid of emoji whose codes come from an integer array resource, and relays taps
 * to an outside listener. onCreateView inflates the page and boxes each resource int into a list
 * for the adapter. It then picks a column count from the screen orientation and wires the
 * adapter's click callback to the listener field. The listener is read at tap time, so it can be
 * set through setOnClickEmojiListener before or after the view is built.
 */
package ru.lorrevio.client.v2.view.chat.sticker;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.adapters.chat.sticker.ChatEmojiRecyclerViewAdapter;
import ru.lorrevio.client.v2.view.adapters.chat.sticker.OnClickEmotionsListener;

public class ChatEmojiPageFragment extends Fragment {

    public RecyclerView recyclerView;

    public ChatEmojiRecyclerViewAdapter adapter;

    public OnClickEmotionsListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragment_layout = inflater.inflate(R.layout.chat_stickers_page_fragment, container, false);
        recyclerView = fragment_layout.findViewById(R.id.stickers_recycler_view);

        // The list holds boxed copies of the resource values in resource order; an empty array
        // gives an empty grid.
        List<Integer> codes = new ArrayList<>();
        final int [] emojiArray = getResources().getIntArray(R.array.emoji);

        for (int emoji : emojiArray) {
            codes.add(emoji);
        }

        adapter = new ChatEmojiRecyclerViewAdapter(getActivity(), codes);

        int orientation = getActivity().getResources().getConfiguration().orientation;
        // Columns per row are 6 in portrait and 10 in any other orientation, so a wide screen fits
        // more emoji per row.
        int width_divider = orientation == Configuration.ORIENTATION_PORTRAIT ? 6 : 10;

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), width_divider));

        adapter.setListener(new OnClickEmotionsListener() {
            @Override
            public void addSticker(int stickerId) {
                // stickers are not shown on the emoji page
            }

            @Override
            public void addEmoji(String emojiCode) {
                // Taps are dropped while no listener is set.
                if (listener != null) {
                    listener.addEmoji(emojiCode);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        return fragment_layout;
    }

    public static ChatEmojiPageFragment newInstance(){
        return new ChatEmojiPageFragment();
    }

    public void setOnClickEmojiListener(OnClickEmotionsListener listener) {
        this.listener = listener;
    }
}
