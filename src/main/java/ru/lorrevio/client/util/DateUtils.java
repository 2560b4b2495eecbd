package ru.lorrevio.client.util;

import java.util.Calendar;

/**
 * Date arithmetic on timestamps given in seconds.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * The number of calendar days (in the device's time zone) from the day of fromSeconds to the
     * day of toSeconds; the same day gives 0, the day before gives 1.
     */
    public static int getTimestampDaysDifference(long fromSeconds, long toSeconds) {
        long fromDay = startOfDay(fromSeconds * 1000L);
        long toDay = startOfDay(toSeconds * 1000L);
        return (int) Math.round((toDay - fromDay) / (double) android.text.format.DateUtils.DAY_IN_MILLIS);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
