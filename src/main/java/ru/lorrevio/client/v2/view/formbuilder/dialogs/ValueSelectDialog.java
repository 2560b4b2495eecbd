/*
 * Shows a dialog with a seek bar for choosing an integer between a minimum and a maximum. The
 * range comes from RangeOptions when given, and otherwise from the Field's min and max. A static
 * factory stores the field and options. onCreateView then binds the views, wires the buttons and
 * the seek bar, and calls refreshViews to load the range and the starting position. The seek bar's
 * progress is the only stored selection. progressToValue maps it into the range, both for the
 * label and for the listener that the OK button calls before dismissing.
 */
package ru.lorrevio.client.v2.view.formbuilder.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.util.LogHelper;

public class ValueSelectDialog extends BaseWidgetDialog {

    public static final String TAG = "ValueSelectDialog";

    /**
     * Range bounds are fixed at construction. The current value is mutable; it stays 0 until
     * setCurrentValue is called, and refreshViews uses it to place the seek bar.
     */
    public static class RangeOptions {
        public final int minValue;
        public final int maxValue;
        public int currentValue;

        public RangeOptions(int minVal, int maxVal) {
            this.minValue = minVal;
            this.maxValue = maxVal;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getMinValue() {
            return minValue;
        }

        public int getCurrentValue() {
            return currentValue;
        }

        public void setCurrentValue(int currentValue) {
            this.currentValue = currentValue;
        }

        /**
         * Formats the range as min, a spaced dash, then max, so bounds 10 and 50 give "10 - 50";
         * create writes this text to the verbose log.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(Integer.toString(minValue));
            sb.append(" - ");
            sb.append(Integer.toString(maxValue));
            return sb.toString();
        }
    }

    public RangeOptions rangeOptions;
    public Field field;
    public OnValueSelectedListener valueSelectedListener;

    public Button okButton;
    public Button cancelButton;
    public ViewGroup seekBarContainer;
    public SeekBar seekBar;
    public TextView selectedValueText;

    /**
     * These are the bounds actually used by the progress mapping. They stay 0 until refreshViews
     * copies them from rangeOptions or from field.
     */
    public int minValue;
    public int maxValue;

    static public ValueSelectDialog newInstance(final Field field) {
        return create(field, null);
    }

    static public ValueSelectDialog newInstance(final Field field, @Nullable RangeOptions options) {
        return create(field, options);
    }

    /**
     * Both newInstance overloads end here. A null options leaves the dialog to take its range from
     * the field.
     */
    static public ValueSelectDialog create(final Field field, @Nullable RangeOptions options) {
        if(options != null) {
            LogHelper.v(TAG, "Options: " + options.toString());
        }
        ValueSelectDialog dialog = new ValueSelectDialog();
        dialog.field = field;
        dialog.rangeOptions = options;
        return dialog;
    }

    public interface OnValueSelectedListener {
        void onValueSelected(int value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.v2_fb_adv_dialog_value_select, container, false);
        // Removes the dialog's own title bar, because the layout's title view shows the field name
        // instead.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView title = view.findViewById(butterknife.R.id.title);
        title.setSingleLine(false);
        if(this.field != null) {
            title.setText(this.field.name);
        }

        okButton = view.findViewById(R.id.OK_button);
        cancelButton = view.findViewById(R.id.CANCEL_button);
        seekBarContainer = view.findViewById(R.id.seekbar_container);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        selectedValueText = (TextView) view.findViewById(R.id.selected_value);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, OK just closes the dialog. With one, the value is read from
                // the seek bar before dismiss is called.
                if (valueSelectedListener != null) {
                    valueSelectedListener.onValueSelected(getSelectedValue());
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = progressToValue(progress);
                selectedValueText.setText(String.valueOf(value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Must run after the views above are bound, because refreshViews reads seekBar and
        // selectedValueText.
        refreshViews();
        return view;
    }

    public final void refreshViews() {
        // The bounds are assigned before valueToProgress runs, because it divides by maxValue -
        // minValue. Only this branch moves the seek bar. With just a field, the seek bar keeps its
        // initial progress. With neither, the bounds stay 0, so every progress maps to 0.
        if(rangeOptions != null) {
            this.minValue = rangeOptions.getMinValue();
            this.maxValue = rangeOptions.getMaxValue();
            seekBar.setProgress(valueToProgress(rangeOptions.getCurrentValue()));
        } else if(field != null) {
            this.minValue = field.min;
            this.maxValue = field.max;
        }
        selectedValueText.setText(String.valueOf(getSelectedValue()));
    }

    /**
     * Maps progress linearly into the range, treating progress as a 0–100 percentage, and the int
     * cast truncates toward zero. Example: min 10, max 50 and progress 25 give 10 + 25*40/100 =
     * 20. With min 0, max 3 and progress 50 the result is 1.5, which is cut to 1.
     */
    public final int progressToValue(int progress) {
        return (int)(minValue + ((progress * (maxValue - minValue)) / 100f));
    }

    /**
     * Inverse of progressToValue: with min 10 and max 50, value 20 gives (20-10)*100/40 = 25.
     * Truncation can break the round trip: with min 0 and max 3, value 2 gives progress 66, which
     * maps back to 1.
     */
    public final int valueToProgress(int value) {
        return (int)((value - minValue) * 100f / (maxValue - minValue));
    }

    public final int getSelectedValue() {
        return progressToValue(seekBar.getProgress());
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        valueSelectedListener = listener;
    }
}
