/*
 * Settings row holding one of the two gender strings in VALUES, shown with the label from LABELS
 * at the same index. A click builds a single-choice dialog from those two arrays. Picking an item
 * goes through setValue, which stores the string and refreshes the row's title, description and
 * icon.
 */
package ru.lorrevio.client.v2.view.component;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gender;

/**
 * Settings row with the gender to look for ("M" or "F"). A click opens a dialog to pick it.
 */
public class GenderSelectWidget extends BaseWidget {

    public static final String[] VALUES = {Gender.MALE.toString(), Gender.FEMALE.toString()};
    public static final int[] LABELS = {R.string.widget_settings_gender_male, R.string.widget_settings_gender_female};

    public String value;

    public GenderSelectWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onWidgetClicked() {
        String[] labels = new String[LABELS.length];
        // Stays -1 when the current value is not in VALUES, and the dialog then opens with nothing
        // checked.
        int checked = -1;
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = context.getString(LABELS[i]);
            if (VALUES[i].equals(value)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.widget_settings_gender)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is an index into labels, and labels match VALUES one to one;
                        // Cancel leaves the value as it was.
                        setValue(VALUES[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void setValue(String gender) {
        value = gender;
        mTitle.setText(R.string.widget_settings_gender);
        // Stays 0 for a null or unknown gender, which leaves the description empty.
        int label = 0;
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].equals(gender)) {
                label = LABELS[i];
            }
        }
        mDescription.setText(label != 0 ? context.getString(label) : "");
        mIcon.setImageResource(R.drawable.ic_search_settings_gender);
    }

    public String getValue() {
        return value;
    }
}
