package ru.lorrevio.client.ui;

/**
 * What the home button of a screen's action bar does. Passed between screens as its ordinal
 * (the "ACTIONBAR_HOME_TYPE" extra).
 */
public enum ActionBarHomeAction {
    GO_BACK,
    SHOW_MENU
}
