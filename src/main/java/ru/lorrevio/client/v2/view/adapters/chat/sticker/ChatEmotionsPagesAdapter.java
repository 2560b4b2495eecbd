/*
 * Supplies the two pages of the chat emotions panel, an emoji page at position EMOJI and a sticker
 * page at position STICKER, and builds and styles their tab views. The user's stickers are reduced
 * to their ids once in the constructor and handed to the sticker page. Each page gets its own
 * forwarding listener that passes only its own kind of pick on to the listener set through
 * setListener. That listener reads the field at click time, so it may be set or replaced after the
 * pages exist. Tabs start deselected from getTabView and are restyled through changeTab.
 */
package ru.lorrevio.client.v2.view.adapters.chat.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.ISticker;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.chat.sticker.ChatEmojiPageFragment;
import ru.lorrevio.client.v2.view.chat.sticker.ChatStickersPageFragment;

public class ChatEmotionsPagesAdapter extends FragmentStatePagerAdapter {

    /**
     * These values double as page positions and tab positions; getItem and getTabIconRes switch on
     * the same 0 and 1.
     */
    public static final int EMOJI = 0;
    public static final int STICKER = 1;

    @IntDef(
            {EMOJI, STICKER}
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface EmotionType {}

    private OnClickEmotionsListener listener;
    private Context context;
    /**
     * Ids are taken in the order of the userStickers list; a null element there throws in the
     * constructor.
     */
    private ArrayList<Integer> stickerIds;

    public ChatEmotionsPagesAdapter(Context context, FragmentManager fm, List<ISticker> userStickers) {
        super(fm);
        this.context = context;
        stickerIds = new ArrayList<>();
        for (ISticker sticker : userStickers) {
            stickerIds.add(sticker.getId());
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    public void setListener(OnClickEmotionsListener listener) {
        this.listener = listener;
    }

    @Override
    public Fragment getItem(@EmotionType int position) {
        // Positions other than 0 and 1 return null; getCount keeps the pager to those two.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = ChatEmojiPageFragment.newInstance();
                ((ChatEmojiPageFragment) fragment).setOnClickEmojiListener(
                        new OnClickEmotionsListener() {
                            @Override
                            public void addSticker(int id) { }

                            @Override
                            public void addEmoji(String emoji) {
                                if (listener != null) {
                                    listener.addEmoji(emoji);
                                }
                            }
                        }
                );
                break;
            case 1:
                fragment = ChatStickersPageFragment.newInstance(stickerIds);
                ((ChatStickersPageFragment) fragment).setOnClickStickerListener(
                        new OnClickEmotionsListener() {
                            @Override
                            public void addSticker(int id) {
                                if (listener != null) {
                                    listener.addSticker(id);
                                }
                            }

                            @Override
                            public void addEmoji(String emoji) { }
                        }
                );
                break;
        }
        return fragment;
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the pager no saved page state, so after a restore the pages are
        // made again through getItem, which is where their listeners are attached.
        return null;
    }

    public void changeTab(View tab, @EmotionType int position, boolean isActive) {
        ImageView icon = (ImageView) tab.findViewById(R.id.icon);
        View indicator = tab.findViewById(R.id.indicator_line);

        // An active tab takes the theme color resolved from refProfileCirclePhotoStub. An inactive
        // one takes the fixed deselect color that getTabView also uses.
        final int color = isActive
                ? MambaUiUtils.getAttributeColor(context, R.attr.refProfileCirclePhotoStub)
                : context.getResources().getColor(R.color.chat_bottom_tab_icon_deselect_color)
        ;

        icon.setImageDrawable(
                getTintedDrawable(getTabIconRes(position), color)
        );

        // INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout does not
        // shift when it is toggled.
        indicator.setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
    }

    private Drawable getTintedDrawable(@DrawableRes int drawableRes, int tintColor) {
        Drawable tintedDrawable = context.getResources().getDrawable(drawableRes);
        // Wrapping lets DrawableCompat apply the tint on older platform versions too.
        tintedDrawable = DrawableCompat.wrap(tintedDrawable);
        DrawableCompat.setTint(tintedDrawable, tintColor);
        return tintedDrawable;
    }

    public View getTabView(@EmotionType int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The tab is inflated without a parent, so the root's layout params wait for whatever
        // container the caller adds the tab to.
        View tab = inflater.inflate(R.layout.chat_stickers_tab, null);
        ImageView icon = (ImageView) tab.findViewById(R.id.icon);

        final int color = context.getResources().getColor(R.color.chat_bottom_tab_icon_deselect_color);
        icon.setImageDrawable(getTintedDrawable(getTabIconRes(position), color));
        return tab;
    }

    private @DrawableRes int getTabIconRes(@EmotionType int position) {
        // Unknown positions return 0, which is not a valid drawable id.
        int resourceId = 0;
        switch (position) {
            case 0:
                resourceId = R.drawable.ic_smile;
                break;
            case 1:
                resourceId = R.drawable.cat;
                break;
        }
        return resourceId;
    }
}
