/*
 * Text input for a four-character code. populate appends a length limit of 4 to the edit text's
 * filters, and the hint view shows an "n/4" counter instead of a hint. The value counts as valid
 * only at exactly four characters. Each input writes the field's stringValue, updates the counter,
 * reports the new value and then rechecks validity, and validateValue notifies the listener only
 * when validity flips.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

import ru.lorrevio.client.R;

public class CodeNumberWidget extends TextFieldWidget {


    public CodeNumberWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        keepErrorStateOnChange();
    }

    public CodeNumberWidget(Context context) {
        super(context);
        keepErrorStateOnChange();
    }

    @Override
    public int getInflateResource() {
        return R.layout.v2_fb_widget_code_number_input;
    }

    @Override
    public void showHintText(String hintText) {
        // dont show any hint
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // focus changes are handled by the edit text listener set in populate()
    }

    public final void keepErrorStateOnChange() {
        mShouldKeepErrorStateOnTextChange = true;
    }

    @Override
    public void populate() {
        // Without a field nothing is set up, including the length filter and the focus listener.
        if (mField == null) return;

        super.populate();

        InputFilter[] filters = mEditText.getFilters();
        InputFilter[] updatedFilters = Arrays.copyOf(filters, filters.length + 1);
        updatedFilters[filters.length] = new InputFilter.LengthFilter(4);
        mEditText.setFilters(updatedFilters);

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyFocusState(hasFocus);
            }
        });

        // The counter starts at 0/4 even when the field already holds a value.
        updateCounter(0);

        // Validity is reset to false first, so validateStoredValue notifies only for a stored
        // four-character code; notifyAboutState then reports unconditionally, so the listener
        // hears the state at least once.
        mValueIsValid = false;
        validateStoredValue();
        notifyAboutState();
    }

    public final void applyFocusState(boolean hasFocus) {
        hideErrorText();

        if (hasFocus) {
            affectColor(mIconActivatedColor);
        } else {
            affectColor(mIconPrimaryColor);
            if (mViewLine != null) {
                setBackgroundToView(mViewLine, ContextCompat.getDrawable(getContext(), R.drawable.view_divider));
            }
        }
    }

    public final void validateStoredValue() {
        String currentValue = mField.stringValue;
        validateValue(currentValue);
    }

    public final void validateValue(String value) {
        // For example "12" is invalid and "1234" is valid; the length filter keeps typed input at
        // four characters or fewer.
        boolean isValueValid = !TextUtils.isEmpty(value) && value.length() == 4;
        if (isValueValid != mValueIsValid) {
            this.mValueIsValid = isValueValid;
            notifyAboutState();
        }
    }

    @Override
    public void affectColor(int color) {
        super.affectColor(color);
        if (mViewLine != null) {
            mViewLine.setBackgroundColor(color);
        }
    }

    public void updateCounter(int number) {
        if (mHintTextView == null) return;
        // Shows, for example, "3/4" after three characters.
        mHintTextView.setText(number + "/4");
    }

    @Override
    public void onNewValueInput(String input) {
        super.onNewValueInput(input);
        mField.stringValue = input;
        // A null input counts as length 0 instead of throwing.
        int length = TextUtils.isEmpty(input) ? 0 : input.length();
        updateCounter(length);
        // For the same input, the value-changed callback fires before any validity-change
        // callback.
        notifyAboutValue();
        validateValue(input);
    }

    public void notifyAboutState() {
        if (mListener == null) return;
        mListener.onValueValidStateChanged(this, getIsValueValid());
    }

    public void notifyAboutValue() {
        if (mListener == null) return;
        mListener.onValueChanged(this);
    }

}
