package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.api.IContact;
import ru.lorrevio.client.v2.network.api.data.holder.IFolderHolder;

/**
 * One page of contacts of a folder.
 */
public interface IContacts extends IFolderHolder {

    int getContactsCount();
    List<IContact> getContacts();
}
