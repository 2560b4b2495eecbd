/*
 * Formats a phone number as the user types it and reports whether it is valid to a listener. Each
 * edit first goes through checkForBadTypo, which flags any character that is not a digit or a dial
 * symbol. afterTextChanged then rebuilds the whole text by feeding its non-separator characters to
 * a libphonenumber AsYouTypeFormatter, reports validity for the result and writes the result back
 * into the Editable. The isFormatting flag guards that write-back so the watcher's own replace is
 * not reformatted. setCountryCode swaps the formatter whenever the region changes.
 */
package ru.lorrevio.client.formatting;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import ru.lorrevio.client.model.formbuilder.field.PhoneInputField;
import ru.lorrevio.client.util.LocaleUtils;
import ru.lorrevio.client.util.LogHelper;

/**
 * Watcher with validation and check for bad symbols
 */
public class PhoneNumberFormattingTextWatcher implements TextWatcher {
    public static final String TAG = "PhoneNumberFormattingTextWatcher";

    public AsYouTypeFormatter formatter;
    /**
     * While set, afterTextChanged skips formatting and checkForBadTypo stays silent; it stays set
     * while the text is non-empty and clears on the first change that leaves the field empty.
     */
    public boolean ignoreNextChange;
    /**
     * True only while afterTextChanged writes the formatted text back, so the nested watcher
     * callbacks that replace fires skip both the bad-symbol check and reformatting.
     */
    public boolean isFormatting = false;
    public OnPhoneFormattedListener listener;

    /**
     * Region for formatting and parsing: value is upper-cased and used as the region, and prefix
     * is put in front of the text for the region validity check.
     */
    @NonNull
    public PhoneInputField.CodesDictionary.Code countryCode;

    /**
     * Callbacks in the order they can fire: onBadTypo comes from the per-edit check;
     * onNotFormattedType fires for results under three characters; onFormatting fires for each
     * result that parses; onValidPhone or onInvalidPhone may follow.
     */
    public interface OnPhoneFormattedListener {
        void onFormatting(Phonenumber.PhoneNumber phoneNumber, boolean validNumber);

        void onInvalidPhone(Phonenumber.PhoneNumber phoneNumber);

        void onValidPhone(Phonenumber.PhoneNumber phoneNumber);

        void onNotFormattedType();

        void onBadTypo();
    }

    /**
     * Defaults to the device's region from LocaleUtils, with prefix set to that region's calling
     * code as text, e.g. region "RU" gives prefix "7".
     */
    public PhoneNumberFormattingTextWatcher() {
        PhoneInputField.CodesDictionary.Code defaultCode = new PhoneInputField.CodesDictionary.Code();
        String activeCountry = LocaleUtils.getCountryCode();
        defaultCode.prefix = Integer.toString(PhoneNumberUtil.getInstance().getCountryCodeForRegion(activeCountry));
        defaultCode.value = activeCountry;

        setCountryCode(defaultCode);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Here count is the number of existing characters about to be replaced, starting at start.
        checkForBadTypo(s, start, count);
    }

    public final void checkForBadTypo(CharSequence s, int start, int count) {
        if (!isFormatting && !ignoreNextChange && count > 0 && containsNonSeparator(s, start, count)) {
            LogHelper.v(TAG, "Bad symbol in input: " + s);

            if (listener != null) {
                listener.onBadTypo();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Here count is the number of characters just inserted, so typing one letter at the caret
        // gives count 1 and triggers onBadTypo.
        checkForBadTypo(s, start, count);
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (ignoreNextChange) {
            // A non-empty result keeps the flag set; an empty field clears it, so formatting
            // resumes only after the field has been emptied.
            ignoreNextChange = (s.length() != 0);
            return;
        }
        if (isFormatting) {
            return;
        }

        // Returns null when the text holds no digit or dial symbol, and the field is then left
        // untouched.
        final String formatted = reformat(s, Selection.getSelectionEnd(s));
        LogHelper.v(TAG, "[" + toString() + "] Formatting result: " + formatted);

        if (formatted != null) {
            // Read before the write-back: it is the index in the formatted string of the character
            // that sat at or before the cursor, so the caret can be put back beside it.
            final int rememberedPos = formatter.getRememberedPosition();
            isFormatting = true;
            notifyValidity(s.toString(), formatted);

            s.replace(0, s.length(), formatted, 0, formatted.length());
            // Editable.replace runs the Editable's input filters, so the caret is restored only
            // when the text really equals the formatted string; otherwise rememberedPos could
            // point into different text.
            if (formatted.equals(s.toString())) {
                Selection.setSelection(s, rememberedPos);
            }
            isFormatting = false;
        }

    }

    // True when the range holds a character that is neither a digit nor a dial symbol.
    public final boolean containsNonSeparator(CharSequence text, int start, int count) {
        final int end = start + count;
        for (int i = start; i < end; ++i) {
            final char c = text.charAt(i);
            if (!PhoneNumberUtils.isNonSeparator(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the formatter and replays only the non-separator characters, so spaces, dashes and
     * brackets from an earlier pass are dropped. Each character is fed one step late, so the
     * character at or just before the cursor index is fed with position memory on. For example,
     * "12 3" with cursor 3 gives curIndex 2, the space: hasCursor turns on there and '2' is fed
     * with memory when '3' is reached. The result of the last feed is the full formatted string. A
     * cursor of 0 or below matches no index and remembers nothing.
     */
    public final String reformat(CharSequence s, int cursor) {
        // The index of char to the leftward of the cursor.
        final int curIndex = cursor - 1;
        String formatted = null;
        formatter.clear();
        char lastNonSeparator = 0;

        boolean hasCursor = false;

        int inputLength = s.length();

        LogHelper.v(TAG, "Reformat [" + s + "], length: " + inputLength);

        for (int i = 0; i < inputLength; ++i) {
            final char nextChar = s.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(nextChar)) {
                if (lastNonSeparator != 0) {
                    formatted = inputDigit(lastNonSeparator, hasCursor);
                    hasCursor = false;
                }
                lastNonSeparator = nextChar;
            }
            if (i == curIndex) {
                hasCursor = true;
            }
        }
        if (lastNonSeparator != 0) {
            formatted = inputDigit(lastNonSeparator, hasCursor);
        }
        return formatted;
    }

    /**
     * With hasCursor, the formatter also records this character's position so that
     * getRememberedPosition can return it later.
     */
    public final String inputDigit(char lastNonSeparator, boolean hasCursor) {
        return hasCursor ? formatter.inputDigitAndRememberPosition(lastNonSeparator)
                : formatter.inputDigit(lastNonSeparator);
    }

    /**
     * Results under three characters only trigger onNotFormattedType. Otherwise the text is parsed
     * twice: once as typed, giving the number passed to listeners, and once with the prefix in
     * front, which alone decides validForRegion. TOO_SHORT ends the call with no valid or invalid
     * callback. TOO_LONG or INVALID_COUNTRY_CODE leads to onInvalidPhone. A parse exception skips
     * every later callback, including onFormatting when it happens before that call.
     */
    public final void notifyValidity(String originString, String formattedString) {
        if (formattedString.length() < 3) {
            if (listener != null) {
                listener.onNotFormattedType();
            }

            return;
        }

        boolean valid = true;
        boolean invalidate = false;
        Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
        Phonenumber.PhoneNumber phoneNumberWithCode = new Phonenumber.PhoneNumber();
        try {
            valid = !TextUtils.isEmpty(formattedString);
            PhoneNumberUtil utilsPhone = PhoneNumberUtil.getInstance();

            utilsPhone.parse(formattedString, countryCode.value.toUpperCase(), phoneNumber);
            // With prefix "7" and text "912 345-67-89", this parses "7912 345-67-89" against the
            // region.
            utilsPhone.parse(countryCode.prefix + formattedString, countryCode.value.toUpperCase(), phoneNumberWithCode);
            LogHelper.v(TAG, "Phone parsing: " + phoneNumber.toString());

            boolean validForRegion = utilsPhone.isValidNumberForRegion(phoneNumberWithCode, countryCode.value.toUpperCase());

            if (listener != null) {
                listener.onFormatting(phoneNumber, validForRegion);
            }

            // Possible-length check on the number parsed without the prefix; validForRegion does
            // not affect the valid or invalid outcome below.
            PhoneNumberUtil.ValidationResult validateResult = utilsPhone.isPossibleNumberWithReason(phoneNumber);
            boolean tooLong = validateResult == PhoneNumberUtil.ValidationResult.INVALID_COUNTRY_CODE
                    || validateResult == PhoneNumberUtil.ValidationResult.TOO_LONG;

            boolean tooShort = validateResult == PhoneNumberUtil.ValidationResult.TOO_SHORT;
            if (tooShort) {
                LogHelper.v(TAG, "Number is too short");

                return;
            }

            valid = valid && (!tooLong);
        } catch (NumberParseException e) {
            LogHelper.e(TAG, "NumberParseException was thrown: " + e.toString());
            invalidate = true;
        }

        LogHelper.v(TAG, "Number [" + formattedString + "] validity: " + ((valid) ? "true" : "false"));

        if (!invalidate && listener != null) {
            if (valid) {
                listener.onValidPhone(phoneNumber);
            } else {
                listener.onInvalidPhone(phoneNumber);
            }
        }
    }

    public void setOnPhoneFormattedListener(OnPhoneFormattedListener listener) {
        this.listener = listener;
    }

    /**
     * Rejects null. The new formatter starts empty, but reformat clears and replays the full text
     * on each change, so the next edit is formatted for the new region.
     */
    public void setCountryCode(@NonNull PhoneInputField.CodesDictionary.Code countryIso) {
        if (countryIso == null) {
            throw new IllegalArgumentException();
        }

        countryCode = countryIso;

        formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode.value.toUpperCase());
    }
}
