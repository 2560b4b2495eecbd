/*
 * Parsed contact list reply built on FolderResponse, so it also carries the folder, the form
 * builder and the place code.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v5;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.IContact;
import ru.lorrevio.client.model.api.v5.Contact;
import ru.lorrevio.client.v2.network.api.data.IContacts;

public class ContactsResponse extends FolderResponse implements IContacts {

    @SerializedName("count")
    private int mContactsCount;

    @SerializedName("contacts")
    private List<Contact> mContacts;

    /**
     * Cache of the contacts widened to IContact, filled on the first getContacts call.
     */
    private List<IContact> mIContacts;

    @Override
    public int getContactsCount() {
        return mContactsCount;
    }

    /**
     * Every call after the first returns the same list, and a missing contacts key gives an empty
     * list instead of null.
     */
    @Override
    public List<IContact> getContacts() {
        if (mIContacts == null) {
            mIContacts = new ArrayList<>();
            if(mContacts != null) {
                mIContacts.addAll(mContacts);
            }
        }
        return mIContacts;
    }
}
