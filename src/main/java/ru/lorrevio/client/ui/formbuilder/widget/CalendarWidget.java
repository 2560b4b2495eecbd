/*
 * Lets a form field hold one calendar date. The date is kept in two places: the spinner's
 * displayed text and selectedCalendar. populateWidgetIfNeeded seeds both from mField.stringValue.
 * The dialog opened on click replaces selectedCalendar and then redraws the text from it.
 * persistFieldValuesInForm copies the shown text back into mField.stringValue. getValue formats
 * selectedCalendar under the field's formField key, or returns FieldValue.EMPTY when no date is
 * held.
 */
package ru.lorrevio.client.ui.formbuilder.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.ui.formbuilder.BaseSpinnerWidget;
import ru.lorrevio.client.ui.formbuilder.widget.dialog.CalendarDialogFragment;

public class CalendarWidget extends BaseSpinnerWidget {

    /**
     * Null means no date is selected, and getValue then returns FieldValue.EMPTY; both
     * setSelectedDate overloads write it.
     */
    public Calendar selectedCalendar;
    /**
     * The same pattern parses stored strings and formats the submitted value, so a stored
     * yyyy-MM-dd string round-trips unchanged; Locale.US keeps the digits ASCII whatever the
     * device locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public CalendarWidget(Context context, Field field) {
        super(context, field);
    }

    @Override
    public View.OnClickListener getWidgetClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        };
    }

    @Override
    public void persistFieldValuesInForm() {
        // Stores the displayed text, not selectedCalendar, so the persisted string is whatever
        // setWidgetText last wrote.
        mField.stringValue = mTextView.getText().toString();
    }

    @Override
    public void populateWidgetIfNeeded() {
        // An empty stored string shows the field name as a hint and leaves selectedCalendar as it
        // was.
        if (TextUtils.isEmpty(mField.stringValue)) {
            setWidgetHint(mField.name);
        } else {
            setWidgetText(mField.stringValue);
            // Parses the same string that is displayed, so getValue and the dialog start from the
            // shown date.
            setSelectedDate(mField.stringValue);
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();

        Bundle arguments = new Bundle();
        arguments.putParcelable("formbuilder.field", mField);
        // The current selection, possibly null, goes to the dialog.
        arguments.putSerializable("extra.calendar", selectedCalendar);

        CalendarDialogFragment calendarDialogFragment = CalendarDialogFragment.newInstance(arguments);
        calendarDialogFragment.setSelectionListener(new CalendarDialogFragment.DateSelectionListener() {
            @Override
            public void dateSelected(Calendar calendar) {
                // The calendar must be set first, because refreshWidget formats selectedCalendar
                // into the text.
                setSelectedDate(calendar);
                refreshWidget(CalendarWidget.this);
            }
        });
        calendarDialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "calendar-dialog");
    }

    @Override
    public FieldValue getValue() {
        if (selectedCalendar == null) {
            return FieldValue.EMPTY;
        }

        FieldValue fieldValue = new FieldValue();
        fieldValue.put(mField.formField, dateFormat.format(selectedCalendar.getTime()));
        return fieldValue;
    }

    @Override
    public void clearView() {

    }

    public void setSelectedDate(String selectedDate) {
        // A calendar in the default locale; only its time is replaced by the parsed date.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        Date parsedDate = null;
        try {
            parsedDate = dateFormat.parse(selectedDate);
        } catch (ParseException e) {
            // A parse failure is only logged; parsedDate stays null and the selection is cleared
            // below.
            e.printStackTrace();
        }
        if (parsedDate != null) {
            calendar.setTime(parsedDate);
            selectedCalendar = calendar;
        } else {
            // A string that does not match yyyy-MM-dd therefore makes getValue return
            // FieldValue.EMPTY.
            selectedCalendar = null;
        }
    }

    public void setSelectedDate(Calendar selectedDate) {
        // Keeps the caller's Calendar object itself, so later changes to that object show up in
        // getValue.
        selectedCalendar = selectedDate;
    }

    public final void updateWidgetText() {
        // A local formatter with the same pattern as the dateFormat field.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String text = dateFormat.format(selectedCalendar.getTime());
        setWidgetText(text);
    }

    /**
     * Static entry point used by the dialog callback to redraw the text.
     */
    public static void refreshWidget(CalendarWidget widget) {
        widget.updateWidgetText();
    }

    public Context getContext() {
        return mContext;
    }

    public Field getField() {
        return mField;
    }

    public SimpleDateFormat getmDateFormat() {
        return dateFormat;
    }
}
