/*
 * Lists a form field's variants as a tappable list. A tap either passes the chosen variant to a
 * listener or, for a variant whose key is "other" in any letter case, asks the listener to open a
 * separate geo selection screen. The field comes from the "formbuilder.field" argument and the
 * listener from setGeoSelectionListener. The dialog is dismissed after every tap.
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

public class GeoSelectDialogFragment extends MambaDialogFragment {


    private GeoSelectionListener geoSelectionListener;

    public static GeoSelectDialogFragment newInstance(Bundle extras) {
        GeoSelectDialogFragment multiSelectDialogFragment = new GeoSelectDialogFragment();
        multiSelectDialogFragment.setArguments(extras);
        return multiSelectDialogFragment;
    }

    /**
     * Names are built in list order, so the item position which in the click handler indexes the
     * same variant in field.variants. A null list yields no items, so no tap can occur.
     */
    private CharSequence[] getVariantNames(List<Variant> variants) {
        if (variants == null) {
            return new String[0];
        }
        ArrayList<String> categoryNames = new ArrayList<String>();
        for (Variant category : variants) {
            categoryNames.add(category.name);
        }
        return categoryNames.toArray(new String[categoryNames.size()]);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Field field = getArguments().getParcelable("formbuilder.field");
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MambaDialogSingleSelectStyle);
        builder.setTitle(Html.fromHtml(field.name));
        builder.setNegativeButton(R.string.cancel, null);

        builder.setItems(getVariantNames(field.variants), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null entry at the tapped position, or a listener that was never set, closes
                // the dialog without any callback.
                Variant selectedVariant = field.variants.get(which);

                if (selectedVariant == null) {
                    dismiss();
                    return;
                }

                if (geoSelectionListener == null) {
                    dismiss();
                    return;
                }

                if (selectedVariant.key.equalsIgnoreCase("other")) {
                    geoSelectionListener.startGeoSelectActivity();
                } else {
                    geoSelectionListener.geoSelected(selectedVariant);
                }
                dismiss();
            }
        });

        return builder.create();
    }

    public void setGeoSelectionListener(GeoSelectionListener listener) {
        geoSelectionListener = listener;
    }

    public interface GeoSelectionListener {

        void startGeoSelectActivity();

        void geoSelected(Variant geo);

    }

}
