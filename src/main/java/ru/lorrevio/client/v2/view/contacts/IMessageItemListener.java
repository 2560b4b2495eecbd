/*
 * Receives item events from the contacts list: opening a message, selecting or unselecting an
 * item, and opening a profile.
 */
package ru.lorrevio.client.v2.view.contacts;

import ru.lorrevio.client.model.api.IProfile;

public interface IMessageItemListener {
    void onMessageClick(ContactWrapper item);
    void selectItemAtPosition(ContactWrapper item);
    void unselectItemAtPosition(ContactWrapper item);
    void onProfileClick(IProfile profile);
}
