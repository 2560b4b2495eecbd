/*
 * Time helpers that default to the Moscow zone: the current time, converting millisecond instants
 * to date4j DateTime, counting calendar days between two instants, and formatting a date as today,
 * yesterday, or day and month name plus the year when it is not the current year. A null time zone
 * argument falls back to initTimeZone.
 */
package ru.lorrevio.client.v2.view.support.utility;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import ru.lorrevio.client.R;

public class TimeUtility {

    public static final TimeZone MOSCOW_TIME_ZONE = TimeZone.getTimeZone("Europe/Moscow");


    /**
     * Returns the current epoch shifted so that reading it in the device zone shows Moscow
     * wall-clock time. Example: device at UTC+0, Moscow UTC+3: offset = 0 - 3h = -3h, so the
     * result is now + 3h. Zones with the same rules get no shift.
     */
    public static long getNowInMoscowTimeZone() {
        TimeZone userTimeZone = TimeZone.getDefault();
        if (userTimeZone.hasSameRules(MOSCOW_TIME_ZONE)) {
            return System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            // Both offsets are taken at the same instant, so daylight saving on either side is
            // counted.
            long offset = (long) TimeZone.getDefault().getOffset(now) - MOSCOW_TIME_ZONE.getOffset(now);
            return now - offset;
        }
    }

    public static DateTime now(@Nullable TimeZone timeZone) {
        timeZone = null != timeZone ? timeZone : initTimeZone();
        return DateTime.now(timeZone);
    }

    public static TimeZone initTimeZone() {
        return MOSCOW_TIME_ZONE;
    }

    public static DateTime convert(long incomingTime, @Nullable TimeZone timeZone) {
        timeZone = null != timeZone ? timeZone : initTimeZone();
        return DateTime.forInstant(incomingTime, timeZone);
    }

    /**
     * Вычисляет смещение между временем в днях
     * относительно 00:00 "сегодня"
     * @param time в:            мсл
     */
    public static int compareDays(long time, long reference, @Nullable TimeZone tmZ) {
        tmZ = null != tmZ ? tmZ : initTimeZone();
        // Works from the later of the two instants: delta is its time since local midnight, so 0
        // means the earlier one is on the same day, 1 or -1 the day before, 2 or -2 anything
        // older; the sign is positive when time is the later. Example: time 10:00, reference 23:00
        // the day before: diff 11h, delta 10h, and 11h < 10h + 24h gives 1.
        long diff = Math.abs(time - reference);

        if (time > reference) {
            long delta = computeDelta(time, tmZ);
            if (diff < delta) {
                return 0;
            } else if (diff < delta + DateUtils.DAY_IN_MILLIS) {
                return 1;
            }
            return 2;
        }
        else {
            long delta = computeDelta(reference, tmZ);

            if (diff < delta) {
                return 0;
            } else if (diff < delta + DateUtils.DAY_IN_MILLIS) {
                return -1;
            }
            return -2;
        }
    }

    public static long computeDelta(long timeMs, @Nullable TimeZone tmZ) {
        // Milliseconds since local midnight in the zone, from hour, minute and second; the
        // sub-second part is dropped. Example: 13:05:30 gives (13*3600 + 5*60 + 30) * 1000 =
        // 47,130,000.
        DateTime dateTime = convert(timeMs, tmZ);

        long delta =
                dateTime.getMinute() * 60 +
                dateTime.getSecond() +
                dateTime.getHour() * 3600;
        delta *= 1000;
        return delta;
    }

    public static String getStringRepresentation(Context context, long timeMs, @Nullable TimeZone timeZone) {
        // Converts with the same zone the other overload then compares in, so both views agree.
        return getStringRepresentation(context, convert(timeMs, timeZone), timeZone);
    }

    public static String getStringRepresentation(Context context, DateTime dateTime, @Nullable TimeZone tmZ) {
        tmZ = null != tmZ ? tmZ : initTimeZone();
        long dateTimeMs = dateTime.getMilliseconds(tmZ);
        // Now is the later argument, so a past date gives 0, 1 or 2; a future date gives 0, -1 or
        // -2, and -1 or -2 fall to the day and month format.
        int dateComparison = compareDays(System.currentTimeMillis(), dateTimeMs, tmZ);
        if (0 == dateComparison) {
            return context.getResources().getString(R.string.support_date_month_today);
        } else if (1 == dateComparison) {
            return context.getResources().getString(R.string.support_date_month_yesterday);
        } else {
            // getDay is the day of the month, written without padding.
            StringBuilder sb = new StringBuilder(dateTime.getDay().toString());
            sb.append(" ");
            sb.append(getMonthString(context, dateTime));


            // The year is checked against now in the same zone, so a December date shown in
            // January includes its year.
            int currentYear = now(tmZ).getYear();
            int year = dateTime.getYear();
            if (year != currentYear) {
                sb.append(" ");
                sb.append(Integer.toString(year));
            }

            return sb.toString();
        }
    }


    public static String getMonthString(Context context, DateTime dateTime) {
        return getMonthString(context, dateTime.getMonth());
    }

    /**
     * month is 1-based, January being 1, as date4j returns it; any other value gives an empty
     * string.
     */
    public static String getMonthString(Context context, int month) {
        switch (month) {
            case 1:
                return context.getResources().getString(R.string.support_date_month_january);
            case 2:
                return context.getResources().getString(R.string.support_date_month_february);
            case 3:
                return context.getResources().getString(R.string.support_date_month_march);
            case 4:
                return context.getResources().getString(R.string.support_date_month_april);
            case 5:
                return context.getResources().getString(R.string.support_date_month_may);
            case 6:
                return context.getResources().getString(R.string.support_date_month_june);
            case 7:
                return context.getResources().getString(R.string.support_date_month_july);
            case 8:
                return context.getResources().getString(R.string.support_date_month_august);
            case 9:
                return context.getResources().getString(R.string.support_date_month_september);
            case 10:
                return context.getResources().getString(R.string.support_date_month_october);
            case 11:
                return context.getResources().getString(R.string.support_date_month_november);
            case 12:
                return context.getResources().getString(R.string.support_date_month_december);
            default:
                return "";
        }
    }
}
