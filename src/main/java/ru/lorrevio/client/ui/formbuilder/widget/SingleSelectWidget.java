/*
 * Lets the user choose one of a field's variants from a dialog and tracks that choice in
 * selectedVariant. populateWidgetIfNeeded takes the first variant flagged selected, and the dialog
 * listener replaces it. persistFieldValuesInForm copies the choice back as the selected flags on
 * the field's variants. getValue turns it into the variant key under the field's form key, but a
 * value held in mInternalValue takes precedence until the dialog listener drops it.
 */
package ru.lorrevio.client.ui.formbuilder.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.ui.formbuilder.BaseSpinnerWidget;
import ru.lorrevio.client.ui.formbuilder.widget.dialog.SingleSelectDialogFragment;

/**
 * @extends {@link ru.lorrevio.client.ui.formbuilder.BaseSpinnerWidget}
 * This widget uses it's own value to represent selected variant
 * @see ru.lorrevio.client.ui.formbuilder.widget.dialog.SingleSelectDialogFragment
 */
public class SingleSelectWidget extends BaseSpinnerWidget {

    /**
     * Null means nothing is chosen; it is matched against the field's variants with equals, not by
     * reference.
     */
    public Variant selectedVariant;

    public SingleSelectWidget(Context context, Field field) {
        super(context, field);
    }

    @Override
    public void clearView() {
        // The hint falls back to the field name unless the current choice equals one of the
        // field's variants, in which case that variant's name becomes the hint after clearing.
        String dropText = mField.name;
        if (selectedVariant != null) {
            for (Variant variant : mField.variants) {
                if (selectedVariant.equals(variant)) {
                    dropText = variant.name;
                    break;
                }
            }
        }
        // Once the choice is cleared, getValue returns FieldValue.EMPTY unless mInternalValue is
        // set.
        selectedVariant = null;
        setWidgetHint(dropText);
    }

    @Override
    public FieldValue getValue() {
        // mInternalValue overrides the user's choice; the dialog listener calls dropInternalValue
        // before storing a new variant, so a fresh pick is reported.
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
    public void persistFieldValuesInForm() {
        // With no choice, the variants' selected flags are left as they were rather than all
        // cleared.
        if (selectedVariant == null) {
            return;
        }

        // Every variant equal to selectedVariant is flagged selected and every other one is
        // unflagged.
        for (Variant variant : mField.variants) {
            if (variant.equals(selectedVariant)) {
				variant.setSelected(true);
            } else {
				variant.setSelected(false);
            }
        }
    }

    @Override
    public void populateWidgetIfNeeded() {
        // The first variant flagged selected wins and any later flagged ones are ignored.
        for (Variant variant : mField.variants) {
            if (variant.selected) {
                setWidgetText(variant.name);
                selectedVariant = variant;
                return;
            }
        }

        //variant is not selected
        setWidgetHint(mField.name);
    }

    @Override
    public View.OnClickListener getWidgetClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showDialog();
            }
        };
    }

    @Override
    public void showDialog() {
        super.showDialog();
        Bundle args = new Bundle();
        args.putParcelable("formbuilder.field", mField);
        // Passes the current choice, which may be null, along with the field to the dialog.
        args.putParcelable("formbuilder.variant", selectedVariant);
        SingleSelectDialogFragment singleSelectDialogFragment = SingleSelectDialogFragment.newInstance(args);
        singleSelectDialogFragment.setVariantSelectionListener(new SingleSelectDialogFragment.VariantSelectionListener() {
            @Override
            public void variantSelected(Variant variant) {
                dropInternalValue();
                selectedVariant = variant;
                setWidgetText(selectedVariant.name);
            }
        });
        singleSelectDialogFragment.show(((FragmentActivity)mContext).getSupportFragmentManager(), "single-choice-dialog");
    }
}
