package ru.lorrevio.client.v2.view.formbuilder.validation;

import android.util.Patterns;

import ru.lorrevio.client.v2.view.formbuilder.FormBuilderFieldWidget;

/**
 * Accepts a phone number: digits, with an optional leading "+", spaces, dashes, dots or
 * brackets, 7 to 15 digits in all; refuses an empty field.
 */
public class PhoneValidator implements WidgetValidator {

    @Override
    public boolean valueIsValid(FormBuilderFieldWidget widget) {
        String value = widget.getField() == null ? null : widget.getField().stringValue;
        String text = value == null ? "" : value.trim();
        int digits = text.replaceAll("\\D", "").length();
        return digits >= 7 && digits <= 15 && Patterns.PHONE.matcher(text).matches();
    }
}
