/*
 * Single-select field that opens a SingleSelectDialog listing the field's variants. Clicking a
 * variant rewrites the selected flags in the field, stores that variant's key as the field value
 * and shows its name. Dismissing the dialog restores the unfocused look through onDialogClosed().
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import java.util.Iterator;

import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.v2.view.formbuilder.dialogs.SingleSelectDialog;

public class SingleSelectFieldWidget extends SelectWidgetSingleline {

    public SingleSelectFieldWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSelectFieldWidget(Context context) {
        super(context);
    }

    @Override
    public void populateDialog() {
        super.populateDialog();
        final SingleSelectDialog dialog = SingleSelectDialog.newInstance(mField);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogClosed();
            }
        });

        dialog.setOnVariantClickListener(new SingleSelectDialog.OnVariantClickListener() {
            @Override
            public void onVariantClick(Variant v) {
                // indexOf matches by equals; if v is not in the list the index is -1, so every
                // variant ends up unselected and stringValue is left unchanged.
                int selectedIndex = mField.variants.indexOf(v);
                int i = 0;
                Iterator<Variant> it = mField.variants.iterator();
                while (it.hasNext()) {
                    Variant variant = it.next();
                    if (i == selectedIndex) {
                        variant.selected = true;
                        // The key is stored as the value while the name is what is displayed.
                        mField.stringValue = v.key;
                    } else {
                        variant.selected = false;
                    }
                    i++;
                }
                showValue(v.name);
            }
        });

        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "asd");
    }
}
