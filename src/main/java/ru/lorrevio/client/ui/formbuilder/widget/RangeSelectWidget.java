/*
 * Lets the user pick an integer range through a dialog and keeps it in rangeStart and rangeEnd.
 * The spinner text, the form field and the submitted value are all built from these two fields.
 * populateWidgetIfNeeded loads them from the field's int array and the dialog listener overwrites
 * them when the user picks a range. persistFieldValuesInForm writes them back to the field, and
 * getValue sends them as a two-element JSON array under the field's form key. Until one of these
 * sets them, both ends are 0.
 */
package ru.lorrevio.client.ui.formbuilder.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.ui.formbuilder.BaseSpinnerWidget;
import ru.lorrevio.client.ui.formbuilder.widget.dialog.RangeDialogFragment;

/**
 * @extends {@link ru.lorrevio.client.ui.formbuilder.BaseSpinnerWidget}
 * This widget uses it's own value to represent a range withing the field
 * @see ru.lorrevio.client.ui.formbuilder.widget.dialog.RangeDialogFragment
 */
public class RangeSelectWidget extends BaseSpinnerWidget {
    /**
     * Lower end of the range; it stays at Java's default 0 until populate or the dialog sets it.
     */
    public int rangeStart;
    public int rangeEnd;

    public RangeSelectWidget(Context context, Field field) {
        super(context, field);
    }

    @Override
    public FieldValue getValue() {
        // The array order is fixed, start first and end second, so 18 and 35 are sent as [18,35].
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(rangeStart);
        jsonArray.put(rangeEnd);
        FieldValue fieldValue = new FieldValue();
        fieldValue.put(mField.formField, jsonArray);
        return fieldValue;
    }

    @Override
    public void clearView() {
        //do nothing
    }

    @Override
    public void persistFieldValuesInForm() {
        // Saves the displayed text, such as "18 - 35", alongside the numbers.
        mField.stringValue = mTextView.getText().toString();
        // Stores the range as a new two-element array on the field.
        mField.intArrayValue = new int[]{rangeStart, rangeEnd};
    }

    @Override
    public void populateWidgetIfNeeded() {
        // Only a stored array of exactly two entries counts as a saved range; any other length
        // leaves the fields untouched and shows the field name as a hint.
        if (mField.intArrayValue.length == 2) {
            rangeStart = mField.intArrayValue[0];
            rangeEnd = mField.intArrayValue[1];
            updateRangeText();
        } else {
            setWidgetHint(mField.name);
        }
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
        RangeDialogFragment rangeDialogFragment = RangeDialogFragment.newInstance(args);
        // The listener updates the fields and the text but does not persist them; the field keeps
        // its old array until persistFieldValuesInForm runs.
        rangeDialogFragment.setRangeSelectionListener(new RangeDialogFragment.RangeSelectionListener() {
            @Override
            public void rangeSelected(int start, int end) {
                rangeStart = start;
                rangeEnd = end;
                updateRangeText();
            }
        });
        // The cast requires the widget's context to be a FragmentActivity; the tag identifies the
        // dialog in the support fragment manager.
        rangeDialogFragment.show(((FragmentActivity)mContext).getSupportFragmentManager(), "range-select-dialog");
    }


    /**
     * Joins the two ends with a spaced dash, so 18 and 35 become "18 - 35".
     */
    public final void updateRangeText() {
        setWidgetText(String.valueOf(rangeStart) + " - " + String.valueOf(rangeEnd));
    }
}
