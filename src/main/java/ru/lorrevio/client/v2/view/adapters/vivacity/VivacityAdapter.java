/*
 * Feeds a sectioned list built from photoline and visitors sections, each with an optional header,
 * its items and an optional promo row. Counts and type numbers are read straight from the
 * BaseSection list. The create methods turn each type number into a holder with its layout, and
 * the bind methods cast the holder and the section back to their concrete classes. Clicks from
 * holders go through four listener fields, which forward to the outer VivacityListener when one is
 * set. setSwitcherEnabled stores the photoline switch state and redraws all rows, so each
 * photoline header picks it up when it is next bound.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IHitListItem;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.adapters.sectioning.SectioningAdapter;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningHeaderViewHolder;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningItemViewHolder;
import ru.lorrevio.client.v2.view.adapters.sectioning.holder.SectioningPromoViewHolder;
import ru.lorrevio.client.v2.view.adapters.sectioning.section.BaseSection;
import ru.lorrevio.client.v2.view.adapters.vivacity.holder.PhotolineHeaderViewHolder;
import ru.lorrevio.client.v2.view.adapters.vivacity.holder.PhotolineItemViewHolder;
import ru.lorrevio.client.v2.view.adapters.vivacity.holder.PhotolinePromoViewHolder;
import ru.lorrevio.client.v2.view.adapters.vivacity.holder.VisitorsHeaderViewHolder;
import ru.lorrevio.client.v2.view.adapters.vivacity.holder.VisitorsItemViewHolder;
import ru.lorrevio.client.v2.view.adapters.vivacity.holder.VisitorsPromoViewHolder;
import ru.lorrevio.client.v2.view.adapters.vivacity.model.HitListSectionItem;
import ru.lorrevio.client.v2.view.adapters.vivacity.model.IHitListHeader;
import ru.lorrevio.client.v2.view.adapters.vivacity.section.PhotolineSection;
import ru.lorrevio.client.v2.view.adapters.vivacity.section.VisitorSection;

public class VivacityAdapter extends SectioningAdapter {

    /**
     * Log tag written just before each unrecognized-type exception is thrown.
     */
    public static final String TAG = "VivacityAdapter";

    /**
     * Promo type numbers returned by a section's getPromoType; feature and visitors-add-photo
     * share one holder class and are told apart by the number passed to bind.
     */
    public static final int USER_PROMO_TYPE_PHOTOLINE = 0;
    public static final int USER_PROMO_TYPE_FEATURE = 1;
    public static final int USER_PROMO_TYPE_VISITORS_ADD_PHOTO = 2;

    /**
     * Header types reuse the values 0 and 1 of the promo and item types, which works because each
     * kind of row has its own create and bind method.
     */
    public static final int USER_HEADER_TYPE_PHOTOLINE = 0;
    public static final int USER_HEADER_TYPE_VISITORS = 1;

    /**
     * Item type numbers, matched in both onCreateItemViewHolder and onBindItemViewHolder.
     */
    public static final int USER_ITEM_TYPE_PHOTOLINE = 0;
    public static final int USER_ITEM_TYPE_VISITORS = 1;

    public Context context;
    /**
     * Indexed directly by section number, so every section index passed in must be below
     * sections.size().
     */
    public List<BaseSection> sections;
    /**
     * Read only when a photoline header is bound, hence the full redraw in setSwitcherEnabled.
     */
    public boolean switcherEnabled;
    /**
     * May be null; each forwarding listener below checks it before calling.
     */
    public final VivacityListener listener;

    /**
     * Outer callbacks for the screen; the promo callbacks receive the type number so one handler
     * can serve several promos.
     */
    public interface VivacityListener {
        void onVisitorHitClick(IHitListItem hit);
        void onPhotolineSwitchButtonClick();
        void onPhotolinePromoClick(int promoType);
        void onVisitorPromoClick(int promoType);
    }

    public VivacityAdapter(List<BaseSection> sections, Context context, VivacityListener listener) {
        this.sections = sections;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int section) {
        // A null header means the section gets no header row.
        return sections.get(section).getHeader() != null;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // Counts data items only; header and promo rows are reported by the methods around this
        // one.
        return sections.get(sectionIndex).getItems().size();
    }

    @Override
    public boolean doesSectionHavePromo(int sectionIndex) {
        return sections.get(sectionIndex).hasPromo();
    }

    @Override
    public int getSectionHeaderUserType(int section) {
        return sections.get(section).getHeaderType();
    }

    @Override
    public int getSectionItemUserType(int section, int itemPosition) {
        // Each section chooses the item type itself, so the type may depend on the position within
        // the section.
        return sections.get(section).getType(itemPosition);
    }

    @Override
    public int getSectionPromoUserType(int section) {
        return sections.get(section).getPromoType();
    }

    @Override
    public SectioningHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (headerViewType) {
            case USER_HEADER_TYPE_PHOTOLINE:
                // The photoline header gets the adapter's own switch listener, so its clicks pass
                // through that listener's null check before reaching the outer listener.
                return new PhotolineHeaderViewHolder(inflater.inflate(R.layout.vivacity_rv_header_photoline, parent, false), photolineSwitchListener);
            case USER_HEADER_TYPE_VISITORS:
                return new VisitorsHeaderViewHolder(inflater.inflate(R.layout.vivacity_rv_header_visitors, parent, false), context);
            default:
                LogHelper.e(TAG, "Unrecognized headerType: " + headerViewType);
                throw new IllegalArgumentException("Unrecognized headerType: " + headerViewType);
        }
    }

    @Override
    public SectioningItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemViewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (itemViewType) {
            case USER_ITEM_TYPE_PHOTOLINE:
                return new PhotolineItemViewHolder(inflater.inflate(R.layout.vivacity_rv_item_photoline, parent, false), context);
            case USER_ITEM_TYPE_VISITORS:
                // Visitor rows get visitorHitListener, which is how their hit clicks reach the
                // outer listener.
                return new VisitorsItemViewHolder(inflater.inflate(R.layout.vivacity_rv_item_visitors, parent, false), context, visitorHitListener);
            default:
                LogHelper.e(TAG, "Unrecognized itemType: " + itemViewType);
                throw new IllegalArgumentException("Unrecognized itemType: " + itemViewType);
        }
    }

    @Override
    public SectioningPromoViewHolder onCreatePromoViewHolder(ViewGroup parent, int promoViewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (promoViewType) {
            case USER_PROMO_TYPE_PHOTOLINE:
                return new PhotolinePromoViewHolder(inflater.inflate(R.layout.vivacity_rv_promo_photoline, parent, false));
            case USER_PROMO_TYPE_FEATURE:
            // Both visitor promo types share this holder class; onBindPromoViewHolder passes the
            // type along so the holder knows which one it shows.
            case USER_PROMO_TYPE_VISITORS_ADD_PHOTO:
                return new VisitorsPromoViewHolder(inflater.inflate(R.layout.vivacity_rv_promo_photoline, parent, false), context);
            default:
                LogHelper.e(TAG, "Unrecognized promoType: " + promoViewType);
                throw new IllegalArgumentException("Unrecognized headerType: " + promoViewType);
        }
    }

    @Override
    public void onBindHeaderViewHolder(SectioningHeaderViewHolder viewHolder, int section, int headerViewType) {
        BaseSection baseSection = sections.get(section);

        switch (headerViewType) {
            case USER_HEADER_TYPE_PHOTOLINE:
                PhotolineHeaderViewHolder photolineHeaderViewHolder = (PhotolineHeaderViewHolder) viewHolder;
                // The header is cast to String, so a section that reports
                // USER_HEADER_TYPE_PHOTOLINE must hold a String header or a ClassCastException is
                // thrown here.
                photolineHeaderViewHolder.bind((String) baseSection.getHeader());
                // Applied on every bind so recycled headers pick up the latest switcherEnabled
                // value.
                photolineHeaderViewHolder.setSwitcherEnabled(switcherEnabled);
                break;
            case USER_HEADER_TYPE_VISITORS:
                VisitorsHeaderViewHolder visitorsHeaderViewHolder = (VisitorsHeaderViewHolder) viewHolder;
                // A section that reports USER_HEADER_TYPE_VISITORS must carry an IHitListHeader
                // header.
                visitorsHeaderViewHolder.bind((IHitListHeader) baseSection.getHeader());
                break;
            default:
                LogHelper.e(TAG, "Unrecognized headerType: " + headerViewType);
                throw new IllegalArgumentException("Unrecognized headerType: " + headerViewType);
        }
    }

    /**
     * Needed because BaseSection is used as a raw type, so the section casts and getItems calls
     * are unchecked.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindItemViewHolder(SectioningItemViewHolder viewHolder, int section, int itemPositionInSection, int itemViewType) {
        BaseSection baseSection = sections.get(section);

        switch (itemViewType) {
            case USER_ITEM_TYPE_PHOTOLINE:
                PhotolineItemViewHolder photolineItemViewHolder = (PhotolineItemViewHolder) viewHolder;
                // The type number decides this cast: a section that reports
                // USER_ITEM_TYPE_PHOTOLINE without being a PhotolineSection throws
                // ClassCastException.
                PhotolineSection photolineSection = (PhotolineSection) baseSection;
                photolineItemViewHolder.bind(photolineSection.getItems().get(itemPositionInSection));
                break;
            case USER_ITEM_TYPE_VISITORS:
                VisitorsItemViewHolder visitorsItemViewHolder = (VisitorsItemViewHolder) viewHolder;
                VisitorSection visitorSection = (VisitorSection) baseSection;
                // Each visitor row is paired with the section's unread count, so every row in the
                // section sees the same count; for example, item 2 of a section with 5 unread is
                // bound as item 2 together with 5.
                HitListSectionItem item = new HitListSectionItem(visitorSection.getItems().get(itemPositionInSection), visitorSection.getUnreadCount());
                visitorsItemViewHolder.bind(item);
                break;
            default:
                LogHelper.e(TAG, "Unrecognized itemType: " + itemViewType);
                throw new IllegalArgumentException("Unrecognized itemType: " + itemViewType);
        }
    }

    @Override
    public void onBindPromoViewHolder(SectioningPromoViewHolder viewHolder, int section, int promoViewType) {
        // The section index is unused here; the promo holders depend only on the type number and
        // the listener fields.
        switch (promoViewType) {
            case USER_PROMO_TYPE_PHOTOLINE:
                PhotolinePromoViewHolder photoViewHolder = (PhotolinePromoViewHolder) viewHolder;
                photoViewHolder.bind(photolinePromoListener);
                break;
            case USER_PROMO_TYPE_FEATURE:
            case USER_PROMO_TYPE_VISITORS_ADD_PHOTO:
                VisitorsPromoViewHolder promoViewHolder = (VisitorsPromoViewHolder) viewHolder;
                // The type number goes in with the listener because this holder serves two promo
                // types.
                promoViewHolder.bind(promoViewType, visitorPromoListener);
                break;
            default:
                LogHelper.e(TAG, "Unrecognized promoType: " + promoViewType);
                throw new IllegalArgumentException("Unrecognized promoType: " + promoViewType);
        }
    }

    public void setSwitcherEnabled(boolean state) {
        this.switcherEnabled = state;
        // Redraws every row because switcherEnabled is only read while a photoline header is being
        // bound.
        notifyDataSetChanged();
    }

    /**
     * This and the three listener fields below are created once per adapter and shared by every
     * holder they are handed to.
     */
    public final PhotolineHeaderViewHolder.OnPhotolineSwitchButtonClickListener photolineSwitchListener = new PhotolineHeaderViewHolder.OnPhotolineSwitchButtonClickListener() {
        @Override
        public void onClick() {
            if (listener != null) {
                listener.onPhotolineSwitchButtonClick();
            }
        }
    };

    /**
     * Receives hits from the visitor item rows created in onCreateItemViewHolder.
     */
    public final VivacityVisitorsAdapter.OnHitClickListener visitorHitListener = new VivacityVisitorsAdapter.OnHitClickListener() {
        @Override
        public void hitOpened(IHitListItem hit) {
            if (listener != null) {
                listener.onVisitorHitClick(hit);
            }
        }
    };

    /**
     * The photoline promo callback carries no type, so the photoline promo type is filled in here.
     */
    public final PhotolinePromoViewHolder.PhotolinePromoListener photolinePromoListener = new PhotolinePromoViewHolder.PhotolinePromoListener() {
        @Override
        public void onPhotolinePromoClick() {
            if (listener != null) {
                listener.onPhotolinePromoClick(USER_PROMO_TYPE_PHOTOLINE);
            }
        }
    };

    /**
     * Forwards the promo type from the visitors promo holder unchanged.
     */
    public final VivacityVisitorsAdapter.PromoClickListener visitorPromoListener = new VivacityVisitorsAdapter.PromoClickListener() {
        @Override
        public void promoClick(int promoType) {
            if (listener != null) {
                listener.onVisitorPromoClick(promoType);
            }
        }
    };

}
