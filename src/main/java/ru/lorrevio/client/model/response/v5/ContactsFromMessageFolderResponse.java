/*
 * Gson-mapped response carrying the contacts for a message folder, together with the server's
 * total count, the folder itself and a place code. Contacts are stored as concrete Contact objects
 * but are read and written as IContact lists, and each direction copies into a new list.
 */
package ru.lorrevio.client.model.response.v5;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.model.api.IContact;
import ru.lorrevio.client.model.api.v5.Contact;
import ru.lorrevio.client.model.message.MessageFolder;
import ru.lorrevio.client.model.response.MambaResponseApi5;

public class ContactsFromMessageFolderResponse extends MambaResponseApi5 {

    @SerializedName("contacts")
    private List<Contact> mContacts;

    @SerializedName("count")
    private int mContactsCount;

    @SerializedName("folder")
    private MessageFolder mFolder;

    @SerializedName("placeCode")
    private int mPlaceCode;

    private List<IContact> mIContacts;

    @Nullable
    public List<IContact> getContacts() {
        // Builds a new list on every call, so the result is never null (it is empty when no
        // contacts were parsed), and changing it does not change the stored contacts.
        mIContacts = new ArrayList<>();

        if (mContacts != null) {
            mIContacts.addAll(mContacts);
        }
        return mIContacts;
    }

    public void setContacts(List<IContact> iContacts) {
        mContacts = new ArrayList<>();

        if (iContacts != null) {
            for (IContact iContact : iContacts) {
                // Every element must be a Contact; any other IContact implementation throws
                // ClassCastException here. A null argument stores an empty list.
                mContacts.add((Contact) iContact);
            }
        }
    }

    public int getContactsCount() {
        return mContactsCount;
    }

    @Nullable
    public MessageFolder getMessageFolder() {
        return mFolder;
    }

    public int getPlaceCode() {
        return mPlaceCode;
    }

    public boolean hasAnyContacts() {
        // True only when both the server count and the parsed list show contacts. For example, a
        // count of 5 with a null list gives false.
        return mContactsCount != 0 && mContacts != null && !mContacts.isEmpty();
    }

    public void setContactsCount(int contactsCount) {
        mContactsCount = contactsCount;
    }

    public void setFolder(MessageFolder folder) {
        mFolder = folder;
    }

    public void setPlaceCode(int placeCode) {mPlaceCode = placeCode;}
}
