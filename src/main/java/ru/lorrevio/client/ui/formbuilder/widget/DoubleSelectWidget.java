/*
 * A spinner-style field with no selection behaviour. Clicking does nothing, getValue always
 * returns FieldValue.EMPTY, and persisting and clearing change nothing. populateWidgetIfNeeded
 * only shows the field name as a hint.
 */
package ru.lorrevio.client.ui.formbuilder.widget;

import android.content.Context;
import android.view.View;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.ui.formbuilder.BaseSpinnerWidget;

public class DoubleSelectWidget extends BaseSpinnerWidget {

    public DoubleSelectWidget(Context context, Field field) {
        super(context, field);
    }

    @Override
    public View.OnClickListener getWidgetClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    public FieldValue getValue() {
        return FieldValue.EMPTY;
    }

    @Override
    public void persistFieldValuesInForm() {

    }

    @Override
    public void populateWidgetIfNeeded() {
        setWidgetHint(mField.name);
    }

    @Override
    public void clearView() {

    }
}
