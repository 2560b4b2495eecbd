/*
 * Floating action bar that inflates the own-album action panel and keeps its header view as
 * defaultLayout; edit mode inflates nothing.
 */
package ru.lorrevio.client.ui.widget.actionbar;

import android.content.Context;
import android.view.View;

import ru.lorrevio.client.R;

public class MyAlbumFloatActionBar extends FloatActionBar {

    public MyAlbumFloatActionBar(Context context, boolean hideActionsPanes) {
        super(context, hideActionsPanes);
    }

    @Override
    public void inflateDefaultLayout() {
        View.inflate(getContext(), R.layout.actions_panel_my_album, this);
        // The lookup comes after inflation so the header is already a child of this bar. It yields
        // null if the panel layout lacks that id.
        setDefaultLayout(findViewById(R.id.action_bar_header_layout));
    }

    @Override
    public void inflateEditModeLayout() {    	
    }
}
