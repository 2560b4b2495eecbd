/*
 * Section of match bars under one header: it reports header type 1, takes its promo type from
 * outside, and picks the item type from whether the first bar has any matches.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.section;

import java.util.List;

import ru.lorrevio.client.v2.network.api.data.IMatchBar;
import ru.lorrevio.client.v2.view.adapters.contacts.model.IMatchHeader;
import ru.lorrevio.client.v2.view.adapters.sectioning.section.BaseSection;

public class MatchSection extends BaseSection<IMatchBar, IMatchHeader> {

    public int promoType = 0;

    public void setPromoType(int promoType) {
        this.promoType = promoType;
        // Any non-zero promo type turns the promo flag on, and 0 turns it off, so the flag always
        // follows the stored type.
        this.mHasPromo = promoType != 0;
    }

    @Override
    public int getHeaderType() {
        return 1;
    }

    public MatchSection(final List<IMatchBar> items, final IMatchHeader header) {
        super(items, header, false);
    }

    @Override
    public int getType(int position) {
        // Type 1 when there are no bars or the first bar has matches; type 4 only when a first bar
        // exists but its match list is empty. The position argument is not used, so every row gets
        // the same type.
        if (mItems.isEmpty() || !mItems.get(0).getMatchBarMatches().isEmpty()) {
            return 1;
        }

        return 4;
    }

    @Override
    public int getPromoType() {
        return promoType;
    }

}
