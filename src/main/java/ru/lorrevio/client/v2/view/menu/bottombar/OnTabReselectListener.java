package ru.lorrevio.client.v2.view.menu.bottombar;

import androidx.annotation.IdRes;

public interface OnTabReselectListener {

    /**
     * Called when the already selected item of the bar is tapped again, with the id of its view.
     */
    void onTabReSelected(@IdRes int tabId);
}
