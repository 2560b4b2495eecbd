/*
 * Section of contact rows that also tracks which contacts are checked, an empty-state code and a
 * load-more flag. Selection is kept in two places, each wrapper's checked flag and the
 * selectedContacts list, so selectItem, unselectItem and clearSelectedPool update both together.
 * Setting an empty type shrinks the section to one placeholder row and turns its promo off.
 * addContacts resets the code to -1 and brings the real rows back.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.section;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.adapters.sectioning.section.BaseSection;
import ru.lorrevio.client.v2.view.contacts.ContactWrapper;
import ru.lorrevio.client.v2.view.contacts.ContactsPageFragment;
import ru.lorrevio.client.v2.view.contacts.ContactsPromoItem;

public class MessagesSection extends BaseSection<ContactWrapper, String> implements ContactsPageFragment.PromoHolder {

    public static final String TAG = MessagesSection.class.getSimpleName();

    public boolean canLoadMore;

    /**
     * -1 means not empty; any other value makes the section report one row, of type 3.
     */
    public int emptyType = -1;
    public List<ContactWrapper> selectedContacts = new ArrayList<>();
    public ContactsPromoItem promoItem;


    public MessagesSection(final List<ContactWrapper> items, final String header, final boolean promo) {
            super(items, header, promo);
    }

    public void addContacts(List<ContactWrapper> items) {
        emptyType = -1;
        mItems.addAll(items);
    }

    public void clearContacts() {
        mItems.clear();
        clearSelectedPool();
    }

    public void clearSelectedPool() {
        LogHelper.v(TAG, "clearSelectedPool");
        // Each wrapper is unchecked before the list is emptied, so no row still shows as checked
        // afterwards.
        for (ContactWrapper msg: selectedContacts){
            msg.setChecked(false);
        }
        selectedContacts.clear();
    }

    @Override
    public int getHeaderType() {
        return 0;
    }

    @Override
    public int getItemsCount() {
        if (emptyType != -1) {
            return 1;
        }
        return super.getItemsCount();
    }

    public List<Integer> getSelectionIds() {
        List<Integer> result = new ArrayList<>();
        for (ContactWrapper wrapper: selectedContacts){
            result.add(wrapper.getContact().getContactId());
        }
        return result;
    }

    @Override
    public int getType(int position) {
        if (emptyType != -1) {
            return 3;
        } else if (canLoadMore && position == mItems.size() - 1){
            return 2;
        }
        return 0;
    }

    public void performAllMessagesSelection() {
        LogHelper.v(TAG, "performAllContactsSelection");
        // Clearing first stops a contact that is already selected from being added to the
        // selection a second time.
        clearSelectedPool();
        for (ContactWrapper msg: mItems){
            selectItem(msg);
        }
    }

    @Override
    public ContactsPromoItem getPromo() {
        return this.promoItem;
    }

    public void selectItem(ContactWrapper wrapper) {
        wrapper.setChecked(true);
        selectedContacts.add(wrapper);
    }

    public void setEmptyType(int emptyType) {
        // Promo is switched off before the code is stored, because the section will now report
        // only the single placeholder row.
        setPromoEnable(false);
        this.emptyType = emptyType;
    }

    public void unselectItem(ContactWrapper wrapper) {
        wrapper.setChecked(false);
        selectedContacts.remove(wrapper);
    }

    public void deleteSelected() {
        mItems.removeAll(selectedContacts);
    }

    public int getEmptyType() {
        return emptyType;
    }

    @Override
    public int getPromoType() {
        // Promo type is 1 only while the item list is empty, and 0 otherwise.
        return mItems.isEmpty() ? 1 : 0;
    }

    public int getSelectionSize() {
        return selectedContacts.size();
    }

    public boolean isSelectionEmpty() {
        return selectedContacts.isEmpty();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setPromo(ContactsPromoItem promoItem) {
        this.promoItem = promoItem;
    }

    public ContactsPromoItem getPromoItem(){
        return promoItem;
    }
}
