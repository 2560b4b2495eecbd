/*
 * Section of photoline posts under a string header; its header, item and promo view types are all
 * 0, so each position in it maps to the same type. The switcherEnabled flag is stored here for
 * callers, and no method shown here reads it.
 */
package ru.lorrevio.client.v2.view.adapters.vivacity.section;

import java.util.List;

import ru.lorrevio.client.model.api.IPhotolinePost;
import ru.lorrevio.client.v2.view.adapters.sectioning.section.BaseSection;

public class PhotolineSection extends BaseSection<IPhotolinePost, String> {

    public boolean switcherEnabled;

    public PhotolineSection(List<IPhotolinePost> items, String header, boolean hasPromo) {
        super(items, header, hasPromo);
    }

    @Override
    public int getHeaderType() {
        return 0;
    }

    @Override
    public int getType(int position) {
        return 0;
    }

    @Override
    public int getPromoType() {
        return 0;
    }

    public boolean isSwitcherEnabled() {
        return switcherEnabled;
    }

    public void setSwitcherEnabled(boolean switcherEnabled) {
        this.switcherEnabled = switcherEnabled;
    }
}
