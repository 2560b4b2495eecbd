/*
 * Validates a form field as an e-mail address: the field's string value is trimmed and matched
 * whole against Android's Patterns.EMAIL_ADDRESS.
 */
package ru.lorrevio.client.v2.view.formbuilder.validation;

import android.util.Patterns;

import ru.lorrevio.client.v2.view.formbuilder.FormBuilderFieldWidget;

/**
 * Accepts an e-mail address; refuses an empty field.
 */
public class EmailValidator implements WidgetValidator {

    @Override
    public boolean valueIsValid(FormBuilderFieldWidget widget) {
        String value = widget.getField() == null ? null : widget.getField().stringValue;
        // A missing field or a null value is checked as an empty string.
        String text = value == null ? "" : value.trim();
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
