/*
 * API data that carries the contact folders as a list of MessageFolder objects.
 */
package ru.lorrevio.client.v2.network.api.data.holder;

import java.util.List;

import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.v2.network.api.data.IApiData;

/**
 * Folders of contacts.
 */
public interface IFoldersHolder extends IApiData {

    List<MessageFolder> getFolders();
}
