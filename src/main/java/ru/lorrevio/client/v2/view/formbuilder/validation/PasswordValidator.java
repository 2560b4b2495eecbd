/*
 * Validates a password field: a missing field or a null value counts as empty, so only text with a
 * character left after trimming passes.
 */
package ru.lorrevio.client.v2.view.formbuilder.validation;

import ru.lorrevio.client.v2.view.formbuilder.FormBuilderFieldWidget;

/**
 * Accepts any password that is not blank.
 */
public class PasswordValidator implements WidgetValidator {

    @Override
    public boolean valueIsValid(FormBuilderFieldWidget widget) {
        String value = widget.getField() == null ? null : widget.getField().stringValue;
        String text = value == null ? "" : value.trim();
        return !text.isEmpty();
    }
}
