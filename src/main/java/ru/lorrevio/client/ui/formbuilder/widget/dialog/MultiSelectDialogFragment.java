/*
 * Shows a form field's variants as a checklist and, on OK, hands the listener the variants whose
 * selected flag is set. Each checkbox tap writes straight into the selected flag of the matching
 * variant in the field's list. That list is the working state, and OK rebuilds the result from it.
 * Arguments supply the field under "formbuilder.field" and a prior list under
 * "formbuilder.variant", and the listener is set through setVariantsSelectionListener.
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

public class MultiSelectDialogFragment extends MambaDialogFragment {

    private VariantsSelectionListener variantsSelectionListener;

    /**
     * Starts empty in the constructor but is replaced in onCreateDialog by the argument list,
     * which may be null. The OK handler creates a new list in that case.
     */
    private ArrayList<Variant> selectedVariants;

    public static MultiSelectDialogFragment newInstance(Bundle extras) {
        MultiSelectDialogFragment multiSelectDialogFragment = new MultiSelectDialogFragment();
        multiSelectDialogFragment.setArguments(extras);
        return multiSelectDialogFragment;
    }

    public MultiSelectDialogFragment() {
        super();
        selectedVariants = new ArrayList<Variant>();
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

    /**
     * Parallel to getVariantNames: index i holds variants.get(i).selected, so the checkboxes open
     * in the state the field arrived with. For a null list both arrays are empty.
     */
    private boolean[] getSelectedFlags(List<Variant> variants) {
        if (variants == null) {
            return new boolean[0];
        }
        boolean[] isSelectedFlags = new boolean[variants.size()];
        for(int i = 0; i < isSelectedFlags.length; i++) {
            isSelectedFlags[i] = variants.get(i).selected;
        }
        return isSelectedFlags;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Field field = getArguments().getParcelable("formbuilder.field");
        selectedVariants = getArguments().getParcelableArrayList("formbuilder.variant");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MambaDialogSingleSelectStyle);
        builder.setTitle(Html.fromHtml(field.name));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (variantsSelectionListener == null) {
                    return;
                }
                if (selectedVariants == null) {
                    selectedVariants = new ArrayList<Variant>();
                }
                // The same list instance is cleared and refilled on every OK, so the listener
                // receives this fragment's own list. For variants flagged true, false, true it
                // gets the first and third. With no listener the list is left untouched.
                selectedVariants.clear();
                for (Variant variant : field.variants != null ? field.variants : new ArrayList<Variant>()) {
                    if (variant.selected) {
                        selectedVariants.add(variant);
                    }
                }
                variantsSelectionListener.variantsSelected(selectedVariants);
            }
        });

        builder.setMultiChoiceItems(getVariantNames(field.variants), getSelectedFlags(field.variants), new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Indexing matches the names array, which was built from this same list in order.
                field.variants.get(which).selected = isChecked;
            }
        });

        return builder.create();
    }

    public void setVariantsSelectionListener(VariantsSelectionListener listener) {
        variantsSelectionListener = listener;
    }

    public interface VariantsSelectionListener {
        public void variantsSelected(ArrayList<Variant> variants);
    }

}
