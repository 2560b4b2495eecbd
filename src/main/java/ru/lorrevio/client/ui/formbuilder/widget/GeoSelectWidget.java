/*
 * Lets a form field take one location, held in selectedVariant. The location comes either from
 * GeoSelectFragment or from a local broadcast carrying "location" and "locationName" extras.
 * Choosing in the fragment reflags mField.variants so only the chosen entry is selected, stores
 * its key as the field value and drops any internal value. getValue prefers the base class's
 * mInternalValue, then the selected key under formField, and otherwise returns EMPTY.
 * populateWidgetIfNeeded restores the choice from the first flagged variant.
 */
package ru.lorrevio.client.ui.formbuilder.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.ui.formbuilder.BaseSpinnerWidget;
import ru.lorrevio.client.v2.view.geo.geolist.GeoSelectFragment;

public class GeoSelectWidget extends BaseSpinnerWidget {

    /**
     * Null until a choice arrives or a flagged variant is found when the widget is populated.
     */
    public Variant selectedVariant;

    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String location = intent.getStringExtra("location");
            String locatioName = intent.getStringExtra("locationName");

            // The first broadcast creates a Variant; later broadcasts overwrite the key and name
            // of the same object, which may be an element of mField.variants.
            if (selectedVariant == null){
                selectedVariant = new Variant();
            }
            selectedVariant.key = location;
            selectedVariant.name = locatioName;
            setWidgetText(selectedVariant.name);
            // a single location update is enough
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
        }
    };
    /**
     * GEOLIST_INTENT_ACTION is a compile-time constant, so the filter gets its value even though
     * the constant is declared below.
     */
    public IntentFilter intentFilter = new IntentFilter(GEOLIST_INTENT_ACTION);
    private static final String GEOLIST_INTENT_ACTION = "geolist.intent.action";

    public GeoSelectWidget(Context context, Field field) {
        super(context, field);
    }


    @Override
    public FieldValue getValue() {
        // An internal value held by the base class wins over selectedVariant; the fragment
        // callback drops it so that a new choice takes effect.
        if (mInternalValue != null) {
            return mInternalValue;
        }

        if (selectedVariant == null) {
            return FieldValue.EMPTY;
        }

        FieldValue fieldValue = new FieldValue();
        fieldValue.put(mField.formField, selectedVariant.key);
        return fieldValue;
    }

    @Override
    public View.OnClickListener getWidgetClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        };
    }

    @Override
    public void persistFieldValuesInForm() {
        if (selectedVariant == null) {
            return;
        }

        // Flags every element equal to selectedVariant but clears no other flags, so earlier flags
        // remain.
        for (Variant v : mField.variants) {
            if (v.equals(selectedVariant)) {
                v.setSelected(true);
            }
        }
    }

    @Override
    public void populateWidgetIfNeeded() {
        if (selectedVariant == null) {
            // Only the first flagged variant in list order is used.
            for (Variant v : mField.variants) {
                if (v.selected) {
                    selectedVariant = v;
                    setWidgetText(selectedVariant.name);
                    return;
                }
            }

            setWidgetHint(mField.name);
        } else {
            setWidgetText(selectedVariant.name);
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();

        Bundle arguments = new Bundle();
        arguments.putParcelable("formbuilder.field", mField);
        GeoSelectFragment geoSelectFragment = GeoSelectFragment.newInstance(mField);
        geoSelectFragment.setOnVariantClickListener(new GeoSelectFragment.OnVariantClickListener() {
            @Override
            public void onVariantClick(Variant variant) {

                // Clears every flag so that exactly one variant ends up selected below.
                for (Variant var : mField.variants) {
                    var.selected = false;
                }

                // A variant not yet in the list goes in at index 0. If an equal one, by
                // Variant.equals, is already present, that list element is flagged instead of the
                // new object.
                if (!mField.variants.contains(variant)) {
                    variant.selected = true;
                    mField.variants.add(0, variant);
                } else {
                    int indexOfVariant = mField.variants.indexOf(variant);
                    mField.variants.get(indexOfVariant).selected = true;
                }
                // Set selected counter and persist the chosen location in the field
                mField.setSelectedCounter(1);
                mField.setFieldValue(new ru.lorrevio.client.model.formbuilder.field.FieldValue.Builder().setType(ru.lorrevio.client.model.formbuilder.field.FieldValue.TYPE_STRING)
                        .setValue(variant.key).build());

                // Removes the base-class value so getValue falls through to selectedVariant.
                dropInternalValue();

                // Holds the fragment's object, which is not the flagged list element when an equal
                // one already existed.
                selectedVariant = variant;
                setWidgetText(selectedVariant.name);
            }
        });
        geoSelectFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(),
                "geo-list-dialog");
    }

    @Override
    public void clearView() {

    }
}
