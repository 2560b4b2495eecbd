/*
 * Lets the user pick a date in a picker dialog. The field stores the date as yyyy-MM-dd, while the
 * display uses the format and decoration resolved from the field options. Opening the dialog
 * starts it from the shown text, or else the field's end date, and limits it to the start and end
 * dates when both parse. The date-set listener writes the stored value, updates the shown text
 * through onDialogResult and notifies listeners. showValue applies the same display formatting to
 * a stored value.
 */
package ru.lorrevio.client.v2.view.formbuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.lorrevio.client.v2.view.formbuilder.options.FieldOptions;

/**
 * Calendar (Date) field
 * Expecting ISO date (yyyy-MM-dd) in field values.
 *
 * The displayed date format and its decoration string are taken from the field options.
 * By default it uses ISO format and no decoration.
 */
public class CalendarFieldWidget extends SelectWidgetSingleline {

    /**
     * A single static instance serves all widgets: it parses stored values and the start and end
     * dates, and it is also the fallback display format.
     */
    public static final SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Locale.US is used only to format the value written to the field, so the stored string does
     * not depend on the device locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public CalendarFieldWidget(Context context) {
        super(context);
    }

    public CalendarFieldWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void populateDialog() {
        super.populateDialog();

        // When neither the shown text nor the end date parses, the picker opens at the current
        // date.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        // The shown text is parsed with the display format; SimpleDateFormat.parse ignores
        // trailing text, but decoration placed before the date makes this parse fail and the end
        // date is used instead.
        Date valueDate = parseDate(resolveDateFormat(), mMainTextView.getText().toString());
        Date dateStart = parseDate(defaultFormat, getField().startDate);
        Date dateEnd = parseDate(defaultFormat, getField().endDate);

        if (null != valueDate) {
            calendar.setTime(valueDate);
        } else if (null != dateEnd) {
            calendar.setTime(dateEnd);
        }

        DatePickerDialog dialog = DatePickerDialog.newInstance(
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        // Limits are set only when both dates parse; a lone start or end date leaves the picker
        // unlimited.
        if (null != dateStart && null != dateEnd) {
            Calendar minDate = Calendar.getInstance(Locale.getDefault());
            minDate.setTime(dateStart);
            dialog.setMinDate(minDate);

            Calendar maxDate = Calendar.getInstance(Locale.getDefault());
            maxDate.setTime(dateEnd);
            dialog.setMaxDate(maxDate);
        }

        // Cancel and dismiss both route to onDialogClosed, so focus handling runs however the
        // dialog is closed.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDialogClosed();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogClosed();
            }
        });

        // The cast requires the widget's context to be a FragmentActivity.
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "Datepickerdialog");
    }

    public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // monthOfYear is zero-based, as Calendar expects, so it is passed straight through;
            // month 0 is stored as 01.
            calendar.set(year, monthOfYear, dayOfMonth);

            String resultDate = dateFormat.format(calendar.getTime());

            mField.stringValue = resultDate;

            // The decoration string must hold one %s for the formatted date; with the default "%s"
            // the display text is just the formatted date.
            String decoratedDate = String.format(
                    resolveDecorateString(),
                    resolveDateFormat().format(calendar.getTime())
            );
            onDialogResult(decoratedDate);

            notifyValueChanged();
        }
    };

    @Nullable
    public Date parseDate(SimpleDateFormat inputFormat, String date) {
        // Null or empty input yields null without parsing; a ParseException is printed and also
        // yields null.
        if (TextUtils.isEmpty(date)) return null;

        Date result = null;

        try {
            result = inputFormat.parse(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    @Override
    public void showValue(String dateString) {
        // A value that is not in yyyy-MM-dd form is shown as it is, with no decoration.
        Date date = parseDate(defaultFormat, dateString);
        if (null == date) {
            super.showValue(dateString);
            return;
        }

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(date);

        String decoratedValue = String.format(
                resolveDecorateString(),
                resolveDateFormat().format(calendar.getTime())
        );

        super.showValue(decoratedValue);
    }

    public final String resolveDecorateString() {
        // Falls back to "%s" when there are no options or the option is null, which leaves the
        // date unwrapped.
        return hasOptions() && null != getOptions().getDateDecorateString()
                ? getOptions().getDateDecorateString()
                : "%s";
    }

    public final SimpleDateFormat resolveDateFormat() {
        // Uses the same fallback rule, returning the shared ISO format.
        return hasOptions() && null != getOptions().getDateFormat()
                ? getOptions().getDateFormat()
                : defaultFormat;
    }

    public boolean hasOptions() {
        return null != mOptions;
    }

    public FieldOptions getOptions() {
        // Needs mOptions to be non-null; the resolve methods check hasOptions before calling this.
        return mOptions.getOptionsForField(mField);
    }
}
