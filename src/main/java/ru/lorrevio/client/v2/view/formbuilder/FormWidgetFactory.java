/*
 * Chooses the widget class for a Field from its input type, and for single select also from its
 * form field key and number of variants.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;

import ru.lorrevio.client.model.formbuilder.Field;

final public class FormWidgetFactory {


    public static FormBuilderFieldWidget getFormWidgetFor(Context context, Field field) {
        switch ( field.inputType ) {
            case Text:
                return new TextFieldWidget(context);
            case Password:
                return new TextPasswordFieldWidget(context);
            case Calendar:
                return new CalendarFieldWidget(context);
            case SingleSelect:
                // The form field key must be non-null here. Otherwise, two or fewer variants use
                // the popup widget and three or more use the list widget, so 2 gives a popup and 3
                // gives a list.
                if(field.formField.equals("gender")) {
                    return new ButtonsSingleSelectFormBuilderWidget(context);
                }  else if(field.variants.size() <= 2) {
                    return new SingleSelectPopupWidget(context);
                } else {
                    return new SingleSelectFieldWidget(context);
                }
            // These three types fall through to the same widget as GeoSelect.
            case DoubleSelect:
            case RangeSelect:
            case MultiSelect:
            case GeoSelect:
                return new GeoSelectWidget(context);
            default:
                // Reached for any input type not listed above.
                throw new IllegalArgumentException("Unknown field type");
        }
    }
}
