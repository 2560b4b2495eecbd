/*
 * Parcelable date range held as two raw strings, start and end. toFormatString parses them with a
 * fixed pattern and renders them as one short locale date or as a "start - end" pair. Parceling
 * writes and reads the two strings in the same order, start then end.
 */
package ru.lorrevio.client.model.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.LogHelper;

public class EventPeriod implements Parcelable {
    public String start;
    public String end;
    private static final String TAG = "EventPeriod";
    /**
     * Each toFormatString call builds a new SimpleDateFormat from this pattern, so no parser state
     * is shared between calls.
     */
    private final String FM_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss+hhmm";

    /**
     * Returns "" when the start is empty or a bound fails to parse. An empty end yields just
     * the start date.
     */
    public String toFormatString() {
        if (TextUtils.isEmpty(start)) {
            return "";
        } else {
            SimpleDateFormat input = new SimpleDateFormat(FM_DATE_FORMAT);
            // endDate stays null when end is empty, which later selects the single-date output.
            Date startDate, endDate = null;
            try {
                startDate = input.parse(start);
                if (!TextUtils.isEmpty(end)) {
                    endDate = input.parse(end);
                }
            } catch (ParseException e) {
                LogHelper.e(TAG, "Error while trying to parse dates");
                return "";
            }
            android.text.format.DateFormat.getDateFormat(MambaApplication.getContext());
            // Output uses the default locale's short date style, not the parse pattern.
            String startStringDate = DateFormat.getDateInstance(DateFormat.SHORT)
                    .format(startDate);
            // Equality is by exact instant, so two bounds at different times on the same day print
            // as a pair with identical halves.
            if (endDate == null || startDate.equals(endDate)) {
                return startStringDate;
            } else {
                return startStringDate + " - " + DateFormat.getDateInstance(DateFormat.SHORT)
                        .format(endDate);
            }
        }
    }

    @Override
    public String toString() {
        // Prints the raw strings, not the formatted dates; a missing bound prints as null.
        return start + " - " + end;
    }

    public static final Creator<EventPeriod> CREATOR = new Creator<EventPeriod>() {

        @Override
        public EventPeriod createFromParcel(Parcel source) {
            return new EventPeriod(source);
        }

        @Override
        public EventPeriod[] newArray(int size) {
            return new EventPeriod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: start, then end.
        dest.writeString(this.start);
        dest.writeString(this.end);
    }

    public EventPeriod() {
    }

    public EventPeriod(Parcel parcel) {
        start = parcel.readString();
        end = parcel.readString();
    }
}
