/*
 * Section of hit lists under an IHitListHeader that also carries an unread count; its header and
 * item view types are both 1, and whether it has a promo follows from the promo type.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.section;

import java.util.List;

import ru.lorrevio.client.v2.network.api.data.IHitList;
import ru.lorrevio.client.v2.view.adapters.sectioning.section.BaseSection;
import ru.lorrevio.client.v2.view.adapters.vivacity.model.IHitListHeader;

public class VisitorSection extends BaseSection<IHitList, IHitListHeader> {

    public int unreadCount;
    /**
     * Zero means no promo; setPromoType keeps the inherited mHasPromo flag in step with this
     * value.
     */
    public int promoType = 0;

    public VisitorSection(List<IHitList> itemList, IHitListHeader hitListHeader, int unreadCount) {
        super(itemList, hitListHeader, false);
        this.unreadCount = unreadCount;
    }

    public void setPromoType(int promoType) {
        this.promoType = promoType;
        // For example, setPromoType(3) sets the flag true and setPromoType(0) sets it false; until
        // then the false passed to the constructor holds.
        this.mHasPromo = promoType != 0;
    }

    @Override
    public int getHeaderType() {
        return 1;
    }

    @Override
    public int getType(int position) {
        return 1;
    }

    @Override
    public int getPromoType() {
        return promoType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
