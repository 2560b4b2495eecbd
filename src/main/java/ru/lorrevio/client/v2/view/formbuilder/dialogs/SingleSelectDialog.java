/*
 * Shows a form field's variants as a single-choice list under the field name and passes the tapped
 * Variant to OnVariantClickListener before closing. newInstance stores the field in the arguments,
 * onCreate reads it back, and onCreateDialog builds the list from it.
 */
package ru.lorrevio.client.v2.view.formbuilder.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.v2.view.adapters.SingleSelectAdapter;

public class SingleSelectDialog extends BaseWidgetDialog {

    private Field field;
    private OnVariantClickListener variantClickListener;

    public static SingleSelectDialog newInstance(Field field) {
        SingleSelectDialog dialog = new SingleSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_field", field);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        field = extras.getParcelable("bundle_key_field");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The adapter gets the same variants list that the click handler indexes, so a row
        // position maps straight to its Variant.
        SingleSelectAdapter singleSelectAdapter = new SingleSelectAdapter(getActivity(), field.variants);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(field.name);
        // -1 starts with no row checked; a tap closes the dialog even when no listener is set.
        builder.setSingleChoiceItems(singleSelectAdapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (variantClickListener != null) {
                    variantClickListener.onVariantClick(field.variants.get(which));
                }
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    public void setOnVariantClickListener(OnVariantClickListener variantClickListener) {
        this.variantClickListener = variantClickListener;
    }

    public interface OnVariantClickListener {
        void onVariantClick(Variant variant);
    }
}
