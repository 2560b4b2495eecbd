/*
 * A settings row that shows an age range and lets the user change it in a dialog with two number
 * pickers. A tap on the row, routed from the base widget, opens the dialog. OK passes the picked
 * pair to setValue, which stores it and refreshes the title, description and icon. On save the
 * pair is written into a SavedState, and on restore it is fed back through setValue, so the shown
 * range survives recreation of the view.
 */
package ru.lorrevio.client.v2.view.component;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import ru.lorrevio.client.R;

public class AgeSelectWidget extends BaseWidget {
    public NumberPicker toPicker;
    public NumberPicker fromPicker;

    /**
     * Current lower and upper ages; both stay zero until setValue runs.
     */
    public int fromValue;
    public int toValue;

    public AgeSelectWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onWidgetClicked() {
        showDialog();
    }

    /**
     * Builds fresh pickers on every call and seeds them from the stored pair, so no picker state
     * is carried over from an earlier dialog.
     */
    public final void showDialog() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.age_picker, null);

        fromPicker = view.findViewById(R.id.range_from_picker);
        // Blocking descendant focus keeps the picker's text field from taking focus and raising
        // the keyboard, so values change only by scrolling.
        fromPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With wrapping off, the wheel stops at 18 and 80 instead of cycling, and setValue clamps
        // into that range; for example, an unset fromValue of 0 shows as 18.
        fromPicker.setWrapSelectorWheel(false);
        fromPicker.setMaxValue(80);
        fromPicker.setMinValue(18);
        fromPicker.setValue(fromValue);

        toPicker = view.findViewById(R.id.range_to_picker);
        toPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        toPicker.setWrapSelectorWheel(false);
        toPicker.setMaxValue(80);
        toPicker.setMinValue(18);
        toPicker.setValue(toValue);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setTitle(mTitle.getText());
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                final int fixedFromValue = fromPicker.getValue();
                final int fixedToValue = toPicker.getValue();

                final int resultFrom;
                final int resultTo;
                //Here we decide what values provide in callback and how specify them in object
                if (fixedFromValue > fixedToValue) {
                    resultFrom = fixedToValue;
                    resultTo = fixedToValue;
                } else {
                    resultFrom = fixedFromValue;
                    resultTo = fixedToValue;
                }
                setValue(resultFrom, resultTo);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog's buttons exist only once it is shown, so the text color is set after show().
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.side_menu_button_color_default));
    }

    public void setValue(final int from, final int to) {
        fromValue = from;
        toValue = to;

        mTitle.setText(R.string.widget_settings_age);
        // The description shows the pair joined by a dash; for example, 25 and 40 give "25 - 40".
        mDescription.setText(from + " - " + to);
        mIcon.setImageResource(R.drawable.ic_search_settings_years);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States that this class did not write go straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        setValue(ss.fromValue, ss.toValue);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.fromValue = fromValue;
        ss.toValue = toValue;

        return ss;
    }

    public int getFromValue() {
        return fromValue;
    }

    public int getToValue() {
        return toValue;
    }

    /**
     * Parcelable view state that holds the age pair next to the superclass state. The parcel
     * constructor must read the two ints in the same order that writeToParcel writes them.
     */
    public static class SavedState extends BaseSavedState {
        public int fromValue;
        public int toValue;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            fromValue = in.readInt();
            toValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(fromValue);
            out.writeInt(toValue);
        }

        /**
         * Lets the framework rebuild a SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
