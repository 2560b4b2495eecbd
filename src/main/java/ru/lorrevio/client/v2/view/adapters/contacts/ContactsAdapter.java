/*
 * Drives a sectioned RecyclerView of contacts from a list of BaseSection objects.
 * SectioningAdapter asks for section counts, header and promo presence and per-position user
 * types, and this class answers from the sections, then creates and binds the matching view
 * holders. Each section decides its own header type, item types and promo. The create methods map
 * those type numbers to layouts and holders, and the bind methods cast the section and holder to
 * the concrete class that type implies. Unknown type numbers are logged and rejected with
 * IllegalArgumentException. The listeners from the constructor are handed to the holders that need
 * them.
 */
package ru.lorrevio.client.v2.view.adapters.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.adapters.contacts.holder.LoadingViewHolder;
import ru.lorrevio.client.v2.view.adapters.contacts.holder.MatchEmptyViewHolder;
import ru.lorrevio.client.v2.view.adapters.contacts.holder.MatchHeaderViewHolder;
import ru.lorrevio.client.v2.view.adapters.contacts.holder.MatchItemViewHolder;
import ru.lorrevio.client.v2.view.adapters.contacts.holder.MessagesEmptyViewHolder;
import ru.lorrevio.client.v2.view.adapters.contacts.holder.MessagesHeaderViewHolder;
import ru.lorrevio.client.v2.view.adapters.contacts.holder.MessagesItemViewHolder;
import ru.lorrevio.client.v2.view.adapters.contacts.holder.MessagesPromoViewHolder;
import ru.lorrevio.client.v2.view.adapters.contacts.model.IMatchHeader;
import ru.lorrevio.client.v2.view.adapters.contacts.model.MatchSectionItem;
import ru.lorrevio.client.v2.view.adapters.contacts.section.MatchSection;
import ru.lorrevio.client.v2.view.adapters.contacts.section.MessagesSection;
import ru.lorrevio.client.v2.view.adapters.sectioning.SectioningAdapter;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningHeaderViewHolder;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningItemViewHolder;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningPromoViewHolder;
import ru.lorrevio.client.v2.view.adapters.sectioning.section.BaseSection;
import ru.lorrevio.client.v2.view.contacts.ContactWrapper;
import ru.lorrevio.client.v2.view.contacts.IEmptyItemListener;
import ru.lorrevio.client.v2.view.contacts.IMatchListener;
import ru.lorrevio.client.v2.view.contacts.IMessageItemListener;

public class ContactsAdapter extends SectioningAdapter {
    private static final String LOG_TAG = "ContactsAdapter";

    /**
     * Header, item and promo types are numbered apart, so the same value, such as 0, means a
     * contacts header, a contacts item or a contacts promo depending on which callback receives
     * it.
     */
    public static final int USER_HEADER_TYPE_CONTACTS = 0;
    public static final int USER_HEADER_TYPE_MATCH = 1;

    public static final int USER_ITEM_TYPE_CONTACTS = 0;
    public static final int USER_ITEM_TYPE_MATCH = 1;
    public static final int ITEM_TYPE_LOADING = 2;
    public static final int USER_ITEM_TYPE_CONTACTS_EMPTY = 3;
    public static final int USER_ITEM_TYPE_MATCH_EMPTY = 4;

    public static final int USER_PROMO_TYPE_CONTACTS = 0;

    public static final int USER_NO_PROMO_TYPE_CONTACTS = 1;

    /**
     * This is the caller's list itself, not a copy. Section order matters, since isInEditMode
     * reads index 1.
     */
    private List<BaseSection> sections;

    private Context context;
    private IMessageItemListener messageItemListener;
    private IEmptyItemListener emptyItemListener;
    private final IMatchListener matchListener;

    /**
     * No argument is checked. A null sections list fails on the first count call, and the
     * listeners are only passed on to holders.
     */
    public ContactsAdapter(List<BaseSection> sections, Context context,
                           IMessageItemListener messageItemListener, IMatchListener matchListener,
                           IEmptyItemListener emptyItemListener) {
        this.sections = sections;
        this.context = context;
        this.messageItemListener = messageItemListener;
        this.matchListener = matchListener;
        this.emptyItemListener = emptyItemListener;
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // Loading and empty rows are items too, with their own types from getType, so they are
        // part of this count.
        return sections.get(sectionIndex).getItemsCount();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        final BaseSection section = sections.get(sectionIndex);
        // A section has a header exactly when getHeader returns non-null. The header object's
        // class must then fit its header type, because onBindHeaderViewHolder casts it.
        return section.getHeader() != null;
    }

    @Override
    public boolean doesSectionHavePromo(int sectionIndex) {
        final BaseSection section = sections.get(sectionIndex);
        return section.hasPromo();
    }

    @Override
    public int getSectionHeaderUserType(int sectionIndex) {
        final BaseSection section = sections.get(sectionIndex);
        // Must be USER_HEADER_TYPE_CONTACTS or USER_HEADER_TYPE_MATCH; any other value makes
        // onCreateHeaderViewHolder and onBindHeaderViewHolder throw.
        return section.getHeaderType();
    }

    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        final BaseSection section = sections.get(sectionIndex);
        // Row types come from the section by index. They must be one of the item type constants,
        // or onCreateItemViewHolder throws.
        return section.getType(itemIndex);
    }

    @Override
    public SectioningHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        // Inflating with the parent's context keeps its theme, while the holders get the adapter's
        // stored context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (headerUserType) {
            case USER_HEADER_TYPE_CONTACTS: {
                final View view = inflater.inflate(R.layout.contacts_rv_header_contact, parent, false);
                return new MessagesHeaderViewHolder(view, context);
            }
            case USER_HEADER_TYPE_MATCH: {
                View view = inflater.inflate(R.layout.contacts_rv_header_match, parent, false);
                return new MatchHeaderViewHolder(view, context);
            }
            default: {
                LogHelper.e(LOG_TAG, "Unrecognized headerType: " + headerUserType);
                throw new IllegalArgumentException("Unrecognized headerType: " + headerUserType);
            }
        }
    }

    @Override
    public SectioningItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (itemUserType) {
            case USER_ITEM_TYPE_CONTACTS: {
                final View view = inflater.inflate(R.layout.rv_item_contact, parent, false);
                // Only the contacts holder gets the adapter itself besides its listener.
                return new MessagesItemViewHolder(view, context, messageItemListener, this);
            }
            case USER_ITEM_TYPE_MATCH: {
                final View view = inflater.inflate(R.layout.rv_item_match_section, parent, false);
                return new MatchItemViewHolder(view, context, matchListener);
            }
            case USER_ITEM_TYPE_MATCH_EMPTY: {
                final View view = inflater.inflate(R.layout.contact_rv_item_match_empty, parent, false);
                return new MatchEmptyViewHolder(view, emptyItemListener);
            }
            case USER_ITEM_TYPE_CONTACTS_EMPTY: {
                final View view = inflater.inflate(R.layout.contact_rv_item_messages_empty, parent, false);
                return new MessagesEmptyViewHolder(view, emptyItemListener);
            }
            case ITEM_TYPE_LOADING: {
                View view = inflater.inflate(R.layout.list_item_progressbar, parent, false);
                return new LoadingViewHolder(view);
            }
            default: {
                LogHelper.e(LOG_TAG, "Unrecognized itemType: " + itemUserType);
                throw new IllegalArgumentException("Unrecognized itemType: " + itemUserType);
            }
        }
    }

    @Override
    public SectioningPromoViewHolder onCreatePromoViewHolder(ViewGroup parent, int promoUserType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (promoUserType) {
            case USER_PROMO_TYPE_CONTACTS: {
                final View v = inflater.inflate(R.layout.rv_item_contact_promo, parent, false);
                return new MessagesPromoViewHolder(v, context);
            }
            // Only one promo type has a holder; any other value is rejected here.
            default:
                LogHelper.e(LOG_TAG, "Unrecognized promoType: " + promoUserType);
                throw new IllegalArgumentException("Unrecognized headerType: " + promoUserType);
        }
    }

    @Override
    public void onBindHeaderViewHolder(SectioningHeaderViewHolder holder, int sectionIndex, int headerUserType) {
        final BaseSection section = sections.get(sectionIndex);
        switch (headerUserType) {
            case USER_HEADER_TYPE_MATCH: {
                MatchHeaderViewHolder matchHeaderViewHolder = (MatchHeaderViewHolder) holder;
                // Match headers must be IMatchHeader objects and contacts headers plain Strings. A
                // section whose header object does not fit its header type fails with
                // ClassCastException here.
                IMatchHeader item = (IMatchHeader) section.getHeader();
                matchHeaderViewHolder.bind(item);
                break;
            }
            case USER_HEADER_TYPE_CONTACTS: {
                MessagesHeaderViewHolder messagesHeaderViewHolder = (MessagesHeaderViewHolder) holder;
                String item = (String) section.getHeader();
                messagesHeaderViewHolder.bind(item);
                break;
            }
            default:
                LogHelper.e(LOG_TAG, "Unrecognized headerType: " + headerUserType);
                throw new IllegalArgumentException("Unrecognized headerType: " + headerUserType);
        }
    }

    @Override
    public void onBindItemViewHolder(SectioningItemViewHolder holder, int sectionIndex, int itemIndex, int itemUserType) {
        // The section is looked up once; each case casts it only when its row type needs
        // section-specific data.
        final BaseSection baseSection = sections.get(sectionIndex);
        switch (itemUserType) {
            case USER_ITEM_TYPE_CONTACTS: {
                MessagesItemViewHolder messagesItemViewHolder = (MessagesItemViewHolder) holder;
                MessagesSection section = (MessagesSection) baseSection;
                // itemIndex indexes getItems directly, so in a contacts-type row the position
                // within the section must equal the contact's position in that list.
                ContactWrapper item = section.getItems().get(itemIndex);
                messagesItemViewHolder.bind(item);
                break;
            }
            case USER_ITEM_TYPE_MATCH: {
                MatchItemViewHolder matchItemViewHolder = (MatchItemViewHolder) holder;
                MatchSection section = (MatchSection) baseSection;
                // Ignores itemIndex and always wraps the matches of the first item, so every
                // match-type row in a section shows the same data. An empty item list throws
                // IndexOutOfBoundsException.
                MatchSectionItem item = new MatchSectionItem(section.getItems().get(0).getMatchBarMatches());
                matchItemViewHolder.bind(item);
                break;
            }
            case ITEM_TYPE_LOADING: {
                // The loading row shows only its inflated progress layout, so there is nothing to
                // bind.
                break;
            }

            case USER_ITEM_TYPE_MATCH_EMPTY: {
                MatchEmptyViewHolder matchEmptyViewHolder = (MatchEmptyViewHolder) holder;
                // The match empty row takes no data, so null is passed.
                matchEmptyViewHolder.bind(null);
                break;
            }
            case USER_ITEM_TYPE_CONTACTS_EMPTY: {
                MessagesEmptyViewHolder messagesEmptyViewHolder = (MessagesEmptyViewHolder) holder;
                // The section must be a MessagesSection here, as for every contacts-side row.
                MessagesSection section = (MessagesSection) baseSection;
                messagesEmptyViewHolder.bind(section.getEmptyType());
                break;
            }
            default: {
                LogHelper.e(LOG_TAG, "Unrecognized itemType: " + itemUserType);
                throw new IllegalArgumentException("Unrecognized itemType: " + itemUserType);
            }
        }
    }

    @Override
    public void onBindPromoViewHolder(SectioningPromoViewHolder holder, int sectionIndex, int promoUserType) {
        final BaseSection section = sections.get(sectionIndex);
        switch (promoUserType) {
            case USER_PROMO_TYPE_CONTACTS: {
                MessagesPromoViewHolder viewHolder = (MessagesPromoViewHolder) holder;
                MessagesSection messagesSection = (MessagesSection) section;
                // A promo row is only bound for a MessagesSection; any other section class
                // reporting this promo type fails the cast.
                viewHolder.bind(messagesSection.getPromoItem());
                break;
            }

            default: {
                LogHelper.e(LOG_TAG, "Unrecognized promoType: " + promoUserType);
                throw new IllegalArgumentException("Unrecognized promoType: " + promoUserType);
            }
        }
    }

    public boolean isInEditMode() {
        // Edit mode means the second section, which must exist and be a MessagesSection, has a
        // non-empty selection. With fewer than two sections this throws IndexOutOfBoundsException.
        MessagesSection section = (MessagesSection) sections.get(1);
        return !section.isSelectionEmpty();
    }

}
