/*
 * Extends the default renderer so that a VIP user's "vipPrivacy" block title is hidden whenever
 * the form also contains a "privacy" block.
 */
package ru.lorrevio.client.ui.formbuilder;

import android.content.Context;

import ru.lorrevio.client.model.formbuilder.Block;
import ru.lorrevio.client.model.formbuilder.FormBuilder;

public class PrivacyFormBuilderUiRenderer extends DefaultFormBuilderUiRenderer {

    private final boolean privacyBlockPresent;

    public PrivacyFormBuilderUiRenderer(Context context, FormBuilder formBuilder, boolean vipUser) {
        super(context, formBuilder, vipUser);

        // Checked once at construction from the model's blocks, so later changes to the model are
        // not seen.
        privacyBlockPresent = hasPrivacyBlock();
    }

    @Override
    public boolean hideBlockNameRequired(Block block) {
        // Example: a VIP user with both blocks gets no "vipPrivacy" title, while a non-VIP user
        // falls back to the empty-name rule alone.
        return super.hideBlockNameRequired(block) || (isVipUser() && privacyBlockPresent && block.field.equals("vipPrivacy"));
    }

    private boolean hasPrivacyBlock() {
        for (Block block : getForm().blocks) {
            if (block.field.equals("privacy"))
                return true;
        }
        return false;
    }
}
