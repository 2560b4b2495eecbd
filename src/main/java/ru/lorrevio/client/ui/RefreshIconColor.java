/*
 * The two refresh icon colours; getAll lists DARK first, then LIGHT.
 */
package ru.lorrevio.client.ui;

public enum RefreshIconColor {
    DARK,
    LIGHT;

    public static RefreshIconColor[] getAll() {
        return new RefreshIconColor[] {DARK, LIGHT};
    }
}
