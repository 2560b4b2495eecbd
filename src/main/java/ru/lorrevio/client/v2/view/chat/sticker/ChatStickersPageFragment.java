/*
 * Shows one page of stickers as a grid and forwards sticker taps to an outside listener.
 * newInstance stores the sticker ids in the fragment arguments and onCreate reads them back.
 * onCreateView then builds the adapter from those ids, sets the column count by orientation and
 * routes adapter clicks to the listener field. Because the ids live in the arguments, the system
 * can recreate the page with the same ids.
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
import ru.lorrevio.client.v2.view.adapters.chat.sticker.ChatStickersRecyclerViewAdapter;
import ru.lorrevio.client.v2.view.adapters.chat.sticker.OnClickEmotionsListener;

public class ChatStickersPageFragment extends Fragment {


    /**
     * Grid columns in portrait and in landscape; for example, 12 stickers fill 3 rows in portrait
     * and 2 in landscape.
     */
    public final int portraitWidthDivider = 4;
    public final int landscapeWidthDivider = 6;

    public RecyclerView recyclerView;
    public ChatStickersRecyclerViewAdapter adapter;
    public List<Integer> stickerIds;

    public OnClickEmotionsListener listener;

    /**
     * This is the only path that sets the arguments. A page built with the bare constructor has
     * none, and onCreate would fail when it reads them.
     */
    public static ChatStickersPageFragment newInstance(ArrayList<Integer> ids) {
        ChatStickersPageFragment fragment = new ChatStickersPageFragment();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("bundle_key_sticker_ids", ids);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerIds = (getArguments().getIntegerArrayList("bundle_key_sticker_ids"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragment_layout = inflater.inflate(R.layout.chat_stickers_page_fragment, container, false);
        recyclerView = fragment_layout.findViewById(R.id.stickers_recycler_view);

        adapter = new ChatStickersRecyclerViewAdapter(getActivity(), stickerIds);

        int orientation = getActivity().getResources().getConfiguration().orientation;
        int width_divider = orientation == Configuration.ORIENTATION_PORTRAIT ? portraitWidthDivider : landscapeWidthDivider;

        recyclerView.setLayoutManager(new GridLayoutManager(fragment_layout.getContext(), width_divider));

        adapter.setListener(new OnClickEmotionsListener() {
            @Override
            public void addSticker(int stickerId) {
                // Taps are ignored while no listener is set. The field is read on each tap, so it
                // may be set after the view exists.
                if (listener != null) {
                    listener.addSticker(stickerId);
                }
            }

            @Override
            public void addEmoji(String emojiCode) {
                // emoji are not shown on the stickers page
            }
        });

        recyclerView.setAdapter(adapter);

        return fragment_layout;
    }

    public void setOnClickStickerListener(OnClickEmotionsListener listener) {
        this.listener = listener;
    }
}
