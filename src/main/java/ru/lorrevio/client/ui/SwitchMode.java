/*
 * Four view states; getAll returns a new array of them in declaration order.
 */
package ru.lorrevio.client.ui;

public enum SwitchMode {
    BLANK,
    DATA,
    ERROR,
    LOADING;

    public static SwitchMode[] getAll() {
        return new SwitchMode[] {BLANK, DATA, ERROR, LOADING};
    }
}
