/*
 * Section with a new empty item list, a null header and promo off, whose item, header and promo
 * types are all 0, whatever the position.
 */
package ru.lorrevio.client.v2.view.adapters.contacts.section;

import java.util.ArrayList;

import ru.lorrevio.client.v2.view.adapters.sectioning.section.BaseSection;

public class EmptySection extends BaseSection<Object, String> {

    public EmptySection() {
        super(new ArrayList<>(), null, false);
    }

    @Override
    public int getType(int position) {
        return 0;
    }

    @Override
    public int getHeaderType() {
        return 0;
    }

    @Override
    public int getPromoType() {
        return 0;
    }
}
