/*
 * Hosts the tabbed pager of emoji and sticker pages, and shows a progress view while stickers
 * load. The mediator drives it: setCurrentState toggles the progress view, and onStickersLoaded
 * builds the pages adapter, attaches it to the pager and calls setupTabs. setupTabs gives each tab
 * a custom view, restores the last chosen page from the app settings and writes every later page
 * change back there. Views are looked up in onCreateView, so the mediator callbacks must come
 * after it.
 */
package ru.lorrevio.client.v2.view.chat.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.ISticker;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.adapters.chat.sticker.ChatEmotionsPagesAdapter;
import ru.lorrevio.client.v2.view.adapters.chat.sticker.OnClickEmotionsListener;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;

public class ChatEmotionsFragment extends BaseFragment<ChatEmotionsFragmentMediator> {

    public static final String TAG = ChatEmotionsFragment.class.getSimpleName();

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;

    /**
     * Restricts the argument of setCurrentState to the three constants for lint checks; the
     * annotation is kept in source only.
     */
    @IntDef({STATE_IDLE, STATE_LOADING, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public TabLayout tabLayout;
    public View progressView;
    public ViewPager viewPager;
    public OnClickEmotionsListener listener;
    public ChatEmotionsPagesAdapter pagesAdapter;

    /**
     * Walks all tabs so the adapter can restyle every custom view as selected or not, and selects
     * only the tab at position. A position outside the tab range restyles every tab as unselected
     * and selects none.
     */
    public final void selectTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (i == position) {
                pagesAdapter.changeTab(tab.getCustomView(), i, true);
                tab.select();
            } else {
                pagesAdapter.changeTab(tab.getCustomView(), i, false);
            }
        }
    }

    public final void setupTabs() {
        final int position = MambaApplication.getSettings().getChatEmotionsType();
        // Creates one tab per adapter page and replaces any earlier tabs, so the custom views must
        // be set after this call.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagesAdapter.getTabView(i));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                LogHelper.v(TAG, "Pager scrolled to position: " + i);
                selectTab(i);
                // Saving the index here means the next setupTabs starts on the page the user last
                // viewed.
                MambaApplication.getSettings().setChatEmotionsType(i);
            }
        });
        selectTab(position);
    }

    public void onStickersLoaded(List<ISticker> stickers) {
        pagesAdapter = new ChatEmotionsPagesAdapter(getActivity(), getChildFragmentManager(), stickers);
        // This hands over the listener held right now; a listener set later through
        // setOnClickStickerListener does not reach this adapter.
        pagesAdapter.setListener(listener);
        viewPager.setAdapter(pagesAdapter);
        setupTabs();
    }

    public void setCurrentState(@State int currentState) {
        // Only the loading state shows the progress view; idle and error both hide it.
        switch (currentState) {
            case STATE_IDLE:
                progressView.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                progressView.setVisibility(View.VISIBLE);
                break;
            case STATE_ERROR:
                progressView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.chat_grid_stickers, container, false);
        progressView = root.findViewById(com.wamba.client.R.id.page_progress);
        viewPager = root.findViewById(R.id.pager);
        tabLayout = root.findViewById(R.id.tabs);
        return root;
    }

    @Override
    public ChatEmotionsFragmentMediator createMediator() {
        return new ChatEmotionsFragmentMediator();
    }

    public static ChatEmotionsFragment newInstance() {
        return new ChatEmotionsFragment();
    }

    public void setOnClickStickerListener(OnClickEmotionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRetainInstance(boolean retain) {
        // instance retaining is always disabled
        super.setRetainInstance(false);
    }
}
