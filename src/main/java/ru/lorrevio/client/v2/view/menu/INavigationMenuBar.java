/*
 * Declares what the navigation presenter needs from a bottom bar view: its Context, the current
 * item and position, lookup of item views by view id or by position, selection by position, and
 * setters for the select and reselect listeners.
 */
package ru.lorrevio.client.v2.view.menu;

import android.content.Context;

import androidx.annotation.IdRes;

import ru.lorrevio.client.v2.view.menu.bottombar.BottomNavigationItemView;
import ru.lorrevio.client.v2.view.menu.bottombar.OnTabReselectListener;
import ru.lorrevio.client.v2.view.menu.bottombar.OnTabSelectListener;

public interface INavigationMenuBar {

    Context getContext();

    BottomNavigationItemView getCurrentMenuItem();
    int getCurrentItemPosition();

    BottomNavigationItemView getMenuItemById(@IdRes int id);
    BottomNavigationItemView getMenuItemByPosition(int position);
    void setOnItemSelectedListener(OnTabSelectListener onTabSelectListener);
    void setOnItemReselectListener(OnTabReselectListener onTabReselectListener);

    void selectItem(int position);

}
