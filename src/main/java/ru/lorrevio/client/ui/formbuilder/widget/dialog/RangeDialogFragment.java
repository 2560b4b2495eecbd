/*
 * Shows two number pickers for choosing a lower and an upper value within a form field's min..max
 * bounds and reports both to a listener on OK. The field comes from the "formbuilder.field"
 * argument. The listener, set through setRangeSelectionListener, may be null, in which case OK
 * just closes the dialog.
 */
package ru.lorrevio.client.ui.formbuilder.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.ui.formbuilder.widget.internal.NumberPicker;
import ru.lorrevio.client.ui.fragment.dialog.MambaDialogFragment;

public class RangeDialogFragment extends MambaDialogFragment {

    private RangeSelectionListener rangeSelectionListener;

    public static RangeDialogFragment newInstance(Bundle extras) {
        RangeDialogFragment rangeDialogFragment = new RangeDialogFragment();
        rangeDialogFragment.setArguments(extras);
        return rangeDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Field field = getArguments().getParcelable("formbuilder.field");
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MambaDialogSingleSelectStyle);
        builder.setTitle(Html.fromHtml(field.name));

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.formbuilder_dialog_range, null, false);

        final NumberPicker minNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker_min);
        final NumberPicker maxNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker_max);
        // Both pickers share the same bounds, so each can independently take any value in
        // field.min..field.max.
        minNumberPicker.setMinValue(field.min);
        minNumberPicker.setMaxValue(field.max);
        maxNumberPicker.setMinValue(field.min);
        maxNumberPicker.setMaxValue(field.max);

        // A two-element intArrayValue is read as a saved lower and upper value. Any other length
        // opens the full range, so a field with min 18 and max 80 opens as 18 and 80.
        int[] range = field.intArrayValue;
        if (range.length == 2) {
            minNumberPicker.setValue(range[0]);
            maxNumberPicker.setValue(range[1]);
        } else {
            minNumberPicker.setValue(field.min);
            maxNumberPicker.setValue(field.max);
        }

        builder.setView(view);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Values are read at tap time, after any scrolling, and passed with the lower
                // picker first and the upper picker second.
                if (rangeSelectionListener != null) {
                    rangeSelectionListener.rangeSelected(minNumberPicker.getValue(), maxNumberPicker.getValue());
                }
            }
        });
        return builder.create();
    }

    public void setRangeSelectionListener(RangeSelectionListener rangeSelectionListener) {
        this.rangeSelectionListener = rangeSelectionListener;
    }

    public interface RangeSelectionListener {

        void rangeSelected(int min, int max);

    }

}
