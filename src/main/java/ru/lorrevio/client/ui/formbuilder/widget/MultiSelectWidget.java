/*
 * Lets a form field take several variants, held in selectedVariants. populateWidgetIfNeeded
 * gathers the variants flagged selected in mField.variants. The dialog replaces the list with its
 * result, and the text lists the selected names joined by ", ". getValue sends the keys as a
 * JSONArray under formField, an empty array when nothing is chosen. persistFieldValuesInForm flags
 * matching variants, and clearView empties the list and shows the hint.
 */
package ru.lorrevio.client.ui.formbuilder.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.model.formbuilder.Variant;
import ru.lorrevio.client.ui.formbuilder.BaseSpinnerWidget;
import ru.lorrevio.client.ui.formbuilder.widget.dialog.MultiSelectDialogFragment;

public class MultiSelectWidget extends BaseSpinnerWidget {

    /**
     * Starts non-null; the dialog callback replaces the whole list object.
     */
    public ArrayList<Variant> selectedVariants = new ArrayList<>();

    public MultiSelectWidget(Context context, Field field) {
        super(context, field);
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
    public FieldValue getValue() {
        if (selectedVariants.isEmpty()) {
        }

        // Keys keep the order of selectedVariants; variants with keys "a" and "b" give ["a","b"].
        JSONArray jsonArray = new JSONArray();
        for (Variant variant : selectedVariants) {
            jsonArray.put(variant.key);
        }

        FieldValue fieldValue = new FieldValue();
        fieldValue.put(mField.formField, jsonArray);

        return fieldValue;
    }

    @Override
    public void persistFieldValuesInForm() {
        // Only sets flags, so variants deselected in the dialog keep their earlier flag in
        // mField.variants.
        if(selectedVariants!=null && !selectedVariants.isEmpty()) {
            for (Variant selectedVariant: selectedVariants){
                for (Variant variant : mField.variants) {
                    if (selectedVariant.equals(variant)) {
                        variant.setSelected(true);
                    }
                }
            }
        }
    }

    @Override
    public void populateWidgetIfNeeded() {
        collectSelectedVariants();
        refreshSelectionText();
    }

    @Override
    public void clearView() {
        selectedVariants.clear();
        refreshSelectionText();
    }

    @Override
    public void showDialog() {
        super.showDialog();

        Bundle arguments = new Bundle();
        arguments.putParcelable("formbuilder.field", mField);
        // The current list goes to the dialog alongside the field.
        arguments.putParcelableArrayList("formbuilder.variant", selectedVariants);
        MultiSelectDialogFragment multiSelectDialogFragment = MultiSelectDialogFragment.newInstance(arguments);
        multiSelectDialogFragment.setVariantsSelectionListener(new MultiSelectDialogFragment.VariantsSelectionListener() {
            @Override
            public void variantsSelected(ArrayList<Variant> variants) {
                // Takes the dialog's list object as the new selection instead of merging it.
                selectedVariants = variants;
                refreshSelectionView(MultiSelectWidget.this);
            }
        });

        multiSelectDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(),
                "multi-choice-dialog");
    }

    public final void refreshSelectionText() {
        // An empty selection shows the field name as a hint.
        if (selectedVariants.isEmpty()) {
            setWidgetHint(mField.name);
        } else {
            StringBuilder sb = new StringBuilder();
            Iterator<Variant> itr = selectedVariants.iterator();

            while (itr.hasNext()) {
                Variant variant = itr.next();
                // Variants with a false selected flag are left out of the text but still count in
                // getValue.
                if (!variant.selected) {
                    continue;
                }
                sb.append(Html.fromHtml(variant.name));
                // A separator follows an appended name while the iterator has more items.
                if (itr.hasNext()) {
                    sb.append(", ");
                }
            }
            setWidgetText(sb.toString());
        }
    }

    public final void collectSelectedVariants() {
        // Appends to selectedVariants without clearing it first. Flagged variants already in the
        // list are not added again.
        for (Variant variant : mField.variants != null ? mField.variants : new ArrayList<Variant>()) {
            if (variant.selected && !selectedVariants.contains(variant)) {
                selectedVariants.add(variant);
            }
        }
    }

    /**
     * Static entry point used by the dialog callback to redraw the text.
     */
    public static void refreshSelectionView(MultiSelectWidget multiSelectWidget) {
        multiSelectWidget.refreshSelectionText();
    }
}
