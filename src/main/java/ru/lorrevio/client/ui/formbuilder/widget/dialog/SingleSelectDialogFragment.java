/*
 * Shows a form field's variants as a radio list and, on OK, passes the last tapped variant, or the
 * one given in the arguments, to a listener. The preset radio position is worked out from that
 * argument variant or from the variants' own selected flags. Arguments supply the field under
 * "formbuilder.field" and an optional variant under "formbuilder.variant". The listener comes from
 * setVariantSelectionListener.
 */
package ru.lorrevio.client.ui.formbuilder.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.ui.fragment.dialog.MambaDialogFragment;

public class SingleSelectDialogFragment extends MambaDialogFragment {

    public final static String FM_PUBLIC_EVENT = "public_event";

    private VariantSelectionListener variantSelectionListener;

    /**
     * Seeded from the arguments in onCreateDialog and overwritten on each radio tap; the OK
     * handler reads it.
     */
    private Variant selectedVariant;

    public static SingleSelectDialogFragment newInstance(Bundle extras) {
        SingleSelectDialogFragment singleSelectDialogFragment = new SingleSelectDialogFragment();
        singleSelectDialogFragment.setArguments(extras);
        return singleSelectDialogFragment;
    }

    private AlertDialog buildDialog(final Field field) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MambaDialogSingleSelectStyle);
        builder.setTitle(Html.fromHtml(field.name));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no variant seeded or tapped, OK closes the dialog without a callback.
                if (selectedVariant == null) {
                    return;
                }
                if (variantSelectionListener != null) {
                    variantSelectionListener.variantSelected(selectedVariant);
                }
            }
        });
        // A position of -1 leaves no radio checked. Without a seeded variant, the first one
        // flagged selected wins. With a seeded variant, the first whose key matches ignoring case
        // wins, so keys a, b, c and seeded key "B" give position 1. A public event field always
        // shows position 0 checked, yet selectedVariant stays as seeded until a tap.
        int currentPosition = 0;
        // Check only if this not event (default selector)
        if (!field.formField.equals(FM_PUBLIC_EVENT)) {
            currentPosition = -1;
            for (int i = 0; i < field.variants.size(); ++i) {
                if (selectedVariant == null && field.variants.get(i).selected) {
                    currentPosition = i;
                    break;
                }
                if (selectedVariant != null && selectedVariant.key.equalsIgnoreCase(field.variants.get(i).key)) {
                    currentPosition = i;
                    break;
                }
            }
        }
        builder.setSingleChoiceItems(getVariantNames(field.variants), currentPosition,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping only records the choice; nothing is reported until OK.
                        selectedVariant = field.variants.get(which);
                    }
                });
        return builder.create();
    }

    private CharSequence[] getVariantNames(List<Variant> variants) {
        if (variants == null) {
            return new String[0];
        }
        ArrayList<String> variantNames = new ArrayList<String>();
        for (Variant variant : variants) {
            variantNames.add(variant.name);
        }
        return variantNames.toArray(new String[variantNames.size()]);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Field field = getArguments().getParcelable("formbuilder.field");
        selectedVariant = getArguments().getParcelable("formbuilder.variant");
        return buildDialog(field);
    }

    public void setVariantSelectionListener(VariantSelectionListener variantSelectionListener) {
        this.variantSelectionListener = variantSelectionListener;
    }

    public interface VariantSelectionListener {
        void variantSelected(Variant variant);
    }

}
