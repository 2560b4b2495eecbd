/*
 * Declares two no-argument callbacks, one for a match action and one for a contact action.
 */
package ru.lorrevio.client.v2.view.contacts;

public interface IEmptyItemListener {
    void onEmptyMatchAction();
    void onEmptyContactAction();
}
