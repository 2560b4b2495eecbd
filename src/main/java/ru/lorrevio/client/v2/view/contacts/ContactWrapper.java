/*
 * Pairs a contact with a mutable checked flag so a contacts list can track selection without
 * changing the contact itself.
 */
package ru.lorrevio.client.v2.view.contacts;

import ru.lorrevio.client.model.api.IContact;

public class ContactWrapper {

    public final IContact mContact;
    /**
     * Public and mutable, so it can be changed directly as well as through setChecked.
     */
    public boolean mIsChecked;

    /**
     * Starts unchecked; use the two-argument constructor to restore an earlier selection.
     */
    public ContactWrapper(final IContact contact) {
        mContact = contact;
        mIsChecked = false;
    }

    public ContactWrapper(final IContact contact,
                          final boolean isChecked) {
        mContact = contact;
        mIsChecked = isChecked;
    }

    public IContact getContact() {
        return mContact;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(final boolean isChecked) {
        mIsChecked = isChecked;
    }

    @Override
    public String toString() {
        // Includes the contact's own toString output, so the result depends on the IContact
        // implementation.
        return "ContactWrapper{" +
                "mContact=" + mContact +
                ", mIsChecked=" + mIsChecked +
                '}';
    }
}
