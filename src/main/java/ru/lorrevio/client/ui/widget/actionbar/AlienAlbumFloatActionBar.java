/*
 * Floating action bar whose default content is the alien album action panel; unlike the own-album
 * bar it records no defaultLayout view, and edit mode inflates nothing.
 */
package ru.lorrevio.client.ui.widget.actionbar;

import android.content.Context;
import android.view.View;

import ru.lorrevio.client.R;

public class AlienAlbumFloatActionBar extends FloatActionBar {

    public AlienAlbumFloatActionBar(Context context, boolean hideActionsPanes) {
        super(context, hideActionsPanes);
    }

    @Override
    public void inflateDefaultLayout() {
        View.inflate(getContext(), R.layout.action_panel_alien_album, this);
    }

    @Override
    public void inflateEditModeLayout() {
    }
}
