package ru.lorrevio.client.v2.view.menu;

import androidx.annotation.LayoutRes;

/**
 * An activity with the bottom navigation bar: BaseActivity sets its layout and keeps the presenter
 * of its bar.
 */
public interface IHasBottomBar {

    @LayoutRes
    int getLayoutResId();

    NavigationMenuPresenter initMenuPresenter();
}
