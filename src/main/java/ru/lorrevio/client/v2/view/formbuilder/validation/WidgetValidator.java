package ru.lorrevio.client.v2.view.formbuilder.validation;

import ru.lorrevio.client.v2.view.formbuilder.FormBuilderFieldWidget;

/**
 * Tells whether the value a form field widget holds may be sent.
 */
public interface WidgetValidator {

    boolean valueIsValid(FormBuilderFieldWidget widget);
}
