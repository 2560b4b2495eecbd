package ru.lorrevio.client.v2.view.menu.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {

    /**
     * Called when another item of the bar is selected, with the id of its view.
     */
    void onTabSelected(@IdRes int tabId);
}
