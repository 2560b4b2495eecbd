/*
 * Single-line select whose choice comes from a geo list fragment instead of a fixed list. populate
 * copies the key of the first selected variant into the field's string value. When a variant is
 * picked in the fragment, it becomes the only selected one and is added to the front of the
 * variants if it is new. The widget then reports the picked name and the close back to the base
 * class.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.v2.view.geo.geolist.GeoSelectFragment;

public class GeoSelectWidget extends SelectWidgetSingleline {
    public GeoSelectWidget(Context context) {
        super(context);
    }

    public GeoSelectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populate() {
        // Called first, so the field check below also covers the base setup, which may run before
        // a field exists.
        super.populate();
        if (mField == null) {
            return;
        }
        // Find selected option
        for (Variant variant : this.mField.variants) {
            // Only the first selected variant counts. With none selected, stringValue keeps its
            // previous value.
            if (variant.selected) {
                this.mField.stringValue = variant.key;
                break;
            }
        }
    }

    @Override
    public void populateDialog() {
        super.populateDialog();
        // Create geo select fragment
        GeoSelectFragment geoSelectFragment = GeoSelectFragment.newInstance(mField);
        geoSelectFragment.setOnVariantClickListener(new GeoSelectFragment.OnVariantClickListener() {
            @Override
            public void onVariantClick(Variant variant) {
                // Clears every selection first, so exactly one variant ends up selected.
                for (Variant fieldVariant : mField.variants) {
                    fieldVariant.selected = false;
                }
                // contains and indexOf use equals, so an equal variant already in the list is
                // marked selected in place. The list keeps its own instance rather than the passed
                // one.
                if (!mField.variants.contains(variant)) {
                    variant.selected = true;
                    mField.variants.add(0, variant);
                } else {
                    int variantIndex = mField.variants.indexOf(variant);
                    mField.variants.get(variantIndex).selected = true;
                }
                mField.stringValue = variant.key;
                onDialogResult(variant.name);
            }
        });

        geoSelectFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogClosed();
            }
        });

        // Show fragment
        geoSelectFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "geo_select_fragment");
    }
}
