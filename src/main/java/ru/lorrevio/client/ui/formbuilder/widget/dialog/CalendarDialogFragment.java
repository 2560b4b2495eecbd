/*
 * Shows a date picker dialog for a form field. The picker is bounded by the field's start and end
 * dates, preset to a calendar passed in the arguments, and reports the picked day to a listener
 * when OK is pressed. Arguments must carry the field under "formbuilder.field", while the calendar
 * under "extra.calendar" may be absent. The listener is set through setSelectionListener and may
 * stay null, in which case OK only closes the dialog.
 */
package ru.lorrevio.client.ui.formbuilder.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.formbuilder.Field;
import ru.lorrevio.client.ui.fragment.dialog.MambaDialogFragment;
import ru.lorrevio.client.util.LogHelper;

public class CalendarDialogFragment extends MambaDialogFragment {

    private DateSelectionListener dateSelectionListener;

    /**
     * Kept as a field so the OK handler can read the picked year, month and day after
     * onCreateDialog has built the view.
     */
    private DatePicker datePicker;

    public static CalendarDialogFragment newInstance(Bundle extras) {
        CalendarDialogFragment calendarDialogFragment = new CalendarDialogFragment();
        calendarDialogFragment.setArguments(extras);
        return calendarDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Field field = getArguments().getParcelable("formbuilder.field");
        Calendar currentDate = (Calendar) getArguments().getSerializable("extra.calendar");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MambaDialogSingleSelectStyle);
        builder.setTitle(Html.fromHtml(field.name));
        builder.setNegativeButton(R.string.cancel, null);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.formbuilder_dialog_calendar, null, false);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        // Bounds arrive as yyyy-MM-dd text, parsed in the default locale to epoch milliseconds. A
        // parse error is only logged and the dialog still opens: if the start date fails, neither
        // bound is set, and if only the end date fails, just the minimum is.
        try {
            DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            datePicker.setMinDate(inputDateFormat.parse(field.startDate).getTime());
            datePicker.setMaxDate(inputDateFormat.parse(field.endDate).getTime());
        } catch (ParseException e) {
            LogHelper.e("CalendarWidget", "Can't parce initial dated. " + e.getMessage());
        }
        datePicker.setCalendarViewShown(false);

        // Calendar.MONTH and DatePicker both count months from zero, so the values pass straight
        // across. Without a calendar the picker keeps its own initial date.
        if (currentDate != null) {
            datePicker.updateDate(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
        }

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                if (dateSelectionListener == null) {
                    return;
                }
                // set(year, month, day) keeps the hour, minute and second of the current moment,
                // so the reported Calendar is the chosen day at the time OK was tapped.
                Calendar selectedDate = Calendar.getInstance(Locale.getDefault());
                selectedDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                dateSelectionListener.dateSelected(selectedDate);
            }
        });
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setSelectionListener(DateSelectionListener listener) {
        dateSelectionListener = listener;
    }

    public interface DateSelectionListener {

        void dateSelected(Calendar calendar);

    }

}
