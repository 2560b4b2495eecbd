/*
 * Phone number input made of a tappable country-code part (flag plus "+prefix") and an edit box
 * for the number without the code. populate() must run first: it looks up the views, attaches the
 * shared formatting watcher to the edit box and fills both parts from the PhoneInputField. The
 * watcher's callbacks write the number without the code back into the field and set validity and
 * colours. Picking a code in PhoneCodeSelectDialog goes through codePickupListener to
 * selectCode(). Both selectCode() and setCodelessNumber() notify mListener of the change.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import ru.lorrevio.client.R;
import ru.lorrevio.client.formatting.PhoneNumberFormattingTextWatcher;
import ru.lorrevio.client.model.formbuilder.field.PhoneInputField;
import ru.lorrevio.client.util.LogHelper;

/**
 * Виджет для ввода номера телефона
 */
public class PhoneInputWidget extends FormBuilderFieldWidget implements PhoneNumberFormattingTextWatcher.OnPhoneFormattedListener {

    public static final String TAG = PhoneInputWidget.class.getSimpleName();
    public ViewGroup codeContainer;
    public ViewGroup numberContainer;

    public ImageView flagImageView;
    public TextView codeTextView;
    public EditText numberEditText;
    /**
     * Same object as mField cast to PhoneInputField; set in populate(), so it stays null until
     * then and the setters below ignore calls made earlier.
     */
    public PhoneInputField phoneField;
    /**
     * One formatter per widget, reused across populate() calls; it receives the selected country
     * code from updateCountryCode().
     */
    public PhoneNumberFormattingTextWatcher phoneFormatter = new PhoneNumberFormattingTextWatcher();
    public View selectLine;

    public PhoneInputWidget(Context context) {
        super(context);
    }

    public PhoneInputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getInflateResource() {
        return R.layout.v2_fb_widget_phone_input;
    }

    /**
     * Kept in a field so populate() can hand the same listener to a dialog that survived
     * recreation of the screen.
     */
    public PhoneCodeSelectDialog.CodePickupListener codePickupListener = new PhoneCodeSelectDialog.CodePickupListener() {
        @Override
        public void onChoose(PhoneInputField.CodesDictionary.Code code) {
            selectCode(code);
        }

        @Override
        public void onCancel() {
            // do nothing
        }
    };

    @Override
    public void affectColor(int color)  {
        super.affectColor(color);
        // selectLine is found in populate(), so calls made before that only reach the base class.
        if (selectLine == null) {
            return;
        }
        selectLine.setBackgroundColor(color);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        // Also puts the underline back to its unfocused look.
        setFocusedState(false);
        if (numberEditText != null) {
            numberEditText.clearFocus();
        }
    }

    @Override
    public void populate() {
        // Without a field there is nothing to show, and the views are not looked up either.
        if (mField == null) {
            return;
        }

        LogHelper.v(TAG, "Populating phone input widget...");

        super.populate();

        codeContainer = (ViewGroup) findViewById(R.id.fb_widget_phoneinput_code_container);
        numberContainer = (ViewGroup) findViewById(R.id.fb_widget_phoneinput_number_container);
        codeTextView = (TextView) codeContainer.findViewById(R.id.fb_widget_main_textview);
        numberEditText = (EditText) numberContainer.findViewById(R.id.fb_widget_main_textview);
        flagImageView = (ImageView) codeContainer.findViewById(R.id.fb_widget_phoneinput_flag_imageview);
        selectLine = numberContainer.findViewById(R.id.fb_widget_select_line);

        setBackgroundToView(codeContainer, getHighlightDrawable(mControlDisabledColor));

        numberEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideErrorText();
                setFocusedState(hasFocus);
            }
        });
        phoneFormatter.setOnPhoneFormattedListener(this);
        // Removing before adding keeps a repeated populate() from attaching the same watcher
        // twice, which would run every callback twice per edit.
        numberEditText.removeTextChangedListener(phoneFormatter);
        numberEditText.addTextChangedListener(phoneFormatter);

        codeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeDialog();
            }
        });
        // A code dialog retained from before the screen was recreated still reports to the old
        // screen's widget; its choice now goes to this one.
        Fragment codeDialog = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("code dialog");
        if (codeDialog instanceof PhoneCodeSelectDialog) {
            ((PhoneCodeSelectDialog) codeDialog).pickupListener = codePickupListener;
        }
        phoneField = (PhoneInputField) mField;
        // Selects the field's current code again, so the field's state matches it before the views
        // are filled.
        phoneField.select(phoneField.getSelectedCode());

        LogHelper.v(TAG, "Selected code at begin: "
                + phoneField.getSelectedCode()
                + ", Full phone: " + phoneField.getPhoneValue()
                + ", Codeless phone: " + phoneField.getCodelessNumberValue());
        // The country code goes to the formatter first, because setText in updateNumberText()
        // already fires the attached watcher.
        updateCountryCode();
        updateNumberText();
    }

    public final void updateCountryCode() {
        PhoneInputField.CodesDictionary.Code selectedCode = phoneField.getSelectedCode();
        updateFlagImage(selectedCode);
        if (selectedCode == null) {
            codeTextView.setText("");
        } else {
            // For example a prefix of 7 is shown as "+7".
            codeTextView.setText("+" + selectedCode.prefix);
            phoneFormatter.setCountryCode(selectedCode);
        }
        // Checks the number already in the box against the new code, so changing the country can
        // make a typed number valid or invalid.
        validateNumber(numberEditText.getText().toString(), selectedCode);
    }

    public final void updateNumberText() {
        PhoneInputField.CodesDictionary.Code selectedCode = phoneField.getSelectedCode();
        String value = phoneField.getCodelessNumberValue();
        numberEditText.setText(value);
        validateNumber(value, selectedCode);
    }

    @SuppressWarnings("SpellCheckingInspection")
    public final int getFlagResourceId(String code) {
        String packageName = getContext().getPackageName();
        // getIdentifier returns 0 when no drawable has that name; a code value of "RU" looks up
        // "flags_small_ru".
        int flagResId = getContext().getResources().getIdentifier("flags_small_" + code, "drawable", packageName);
        return flagResId;
    }

    public final void updateFlagImage(PhoneInputField.CodesDictionary.Code code) {
        if (code == null) {
            flagImageView.setImageDrawable(null);
        } else {
            int countryFlagResourceId = getFlagResourceId(code.value.toLowerCase());
            // A zero id means no flag exists for the country, so the image is cleared instead.
            if (countryFlagResourceId > 0) {
                flagImageView.setImageResource(countryFlagResourceId);
            } else {
                flagImageView.setImageDrawable(null);
            }
        }
    }

    /**
     * Detaches the watcher so it stops changing the field; populate() attaches it again.
     */
    public void recyclePhoneFormatter() {
        if (numberEditText != null) {
            numberEditText.removeTextChangedListener(phoneFormatter);
            LogHelper.v(TAG, "Recycle phone formatter");
        }
    }

    public final void selectCode(PhoneInputField.CodesDictionary.Code code) {
        // Before populate() there is no field to update, so the call does nothing.
        if (phoneField == null) {
            return;
        }
        phoneField.select(code);
        updateCountryCode();
        if (mListener != null) {
            mListener.onValueChanged(this);
        }
    }

    public final void setCodelessNumber(String number) {
        if (phoneField == null) {
            return;
        }
        phoneField.setCodelessNumberValue(number);
        if (mListener != null) {
            mListener.onValueChanged(this);
        }
    }

    public final void showCodeDialog() {
        PhoneCodeSelectDialog.newInstance((PhoneInputField) mField, codePickupListener, null)
                .show(((FragmentActivity)getContext()).getSupportFragmentManager(), "code dialog");
        requestFocus();
    }

    public final void setFocusedState(boolean focused) {
        if (focused) {
            affectColor(mIconActivatedColor);
        } else {
            affectColor(mIconPrimaryColor);
            if (selectLine != null) {
                // Replaces the plain colour that affectColor() set on the line with the divider
                // drawable.
                setBackgroundToView(selectLine, ContextCompat.getDrawable(getContext(), R.drawable.view_divider));
            }
        }
    }

    public final void validateNumber(String number, PhoneInputField.CodesDictionary.Code code) {
        // Without a selected country code the number cannot be checked
        if (code == null) {
            setIsValueValid(false);
            return;
        }
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // The region is the upper-cased code value; the number is parsed without a leading "+"
            // and code.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, code.value.toUpperCase());
            boolean isValid = phoneUtil.isValidNumberForRegion(phoneNumber, code.value.toUpperCase());
            setIsValueValid(isValid);
        } catch (NumberParseException e) {
            LogHelper.e(TAG, e.toString());
            setIsValueValid(false);
        }
    }

    @Override
    public void onValidPhone(Phonenumber.PhoneNumber phone) {
        LogHelper.v(TAG, "Valid phone number: " + phone.toString());
        hideErrorText();
        setFocusedState(true);
        // The national significant number keeps any leading zeros; 9161234567 is stored as
        // "9161234567".
        setCodelessNumber(PhoneNumberUtil.getInstance().getNationalSignificantNumber(phone));
        setIsValueValid(true);
    }

    @Override
    public void onInvalidPhone(Phonenumber.PhoneNumber phone) {
        LogHelper.v(TAG, "Invalid phone number: " + phone.toString());
        showErrorText(getResources().getString(R.string.realstatus_invalid_phone_number_offile));
        // The number is stored even when invalid, so the field keeps what the user typed.
        setCodelessNumber(PhoneNumberUtil.getInstance().getNationalSignificantNumber(phone));
        setIsValueValid(false);
    }

    @Override
    public void onBadTypo() {
        // do nothing
    }

    @Override
    public void onNotFormattedType() {
        // Input the formatter does not treat as a phone number clears the stored number.
        setCodelessNumber("");
    }

    @Override
    public void onFormatting(Phonenumber.PhoneNumber phone, boolean validStatus) {
        LogHelper.v(TAG, "During phone formatting: " + phone.toString());
        setCodelessNumber(PhoneNumberUtil.getInstance().getNationalSignificantNumber(phone));
        setIsValueValid(validStatus);
        setFocusedState(true);
    }
}
