/*
 * Turns a timestamp in seconds into a relative label by comparing it with the current clock. The
 * label is now, yesterday, or a count of minutes, hours, days, months or years.
 */
package ru.lorrevio.client.v2.view.chat;

import android.content.Context;
import android.content.res.Resources;

import java.util.concurrent.TimeUnit;

import ru.lorrevio.client.R;

public class TimeStampDecorator {

    public long timestamp;
    public Context context;

    public TimeStampDecorator(String timestamp, Context context) {
        // Throws NumberFormatException if the string is not a whole number; the value is compared
        // against seconds, not milliseconds.
        this.timestamp = Long.parseLong(timestamp);
        this.context = context;
    }

    public String toTimePeriods() {
        long currentTime = Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

        long diff = currentTime - timestamp;

        // A timestamp in the future gives a negative diff and also lands here.
        if (diff < TimeUnit.MINUTES.toSeconds(1)) {
            return context.getString(R.string.now);
        } else if (diff >= TimeUnit.MINUTES.toSeconds(1) && diff < TimeUnit.MINUTES.toSeconds(60)) {
            // Counts are truncated: a diff of 150 seconds shows 2 minutes, and 7,200 to 10,799
            // seconds show 2 hours.
            long diffInMinutes = TimeUnit.SECONDS.toMinutes(diff);
            Resources resources = context.getResources();
            return resources.getQuantityString(R.plurals.plurals_minutes, (int)diffInMinutes, (int)diffInMinutes);
        } else if (diff >= TimeUnit.HOURS.toSeconds(1) && diff < TimeUnit.HOURS.toSeconds(24)) {
            long diffInHours = TimeUnit.SECONDS.toHours(diff);
            Resources resources = context.getResources();
            return resources.getQuantityString(R.plurals.plurals_hours, (int)diffInHours, (int)diffInHours);
        } else if (diff >= TimeUnit.DAYS.toSeconds(1) && diff < TimeUnit.DAYS.toSeconds(2)) {
            return context.getString(R.string.yesterday);
        } else if (diff >= TimeUnit.DAYS.toSeconds(2) && diff < TimeUnit.DAYS.toSeconds(30)) {
            long diffInDays = TimeUnit.SECONDS.toDays(diff);
            Resources resources = context.getResources();
            return resources.getQuantityString(R.plurals.plurals_days, (int)diffInDays, (int)diffInDays);
        } else if (diff >= TimeUnit.DAYS.toSeconds(30) && diff < TimeUnit.DAYS.toSeconds(360)) {
            // Months are 30-day blocks and years 360-day blocks, so 45 days gives 1 month and 400
            // days gives 1 year; the month branch yields 1 to 11.
            long diffInMonths = TimeUnit.SECONDS.toDays(diff) / 30;
            Resources resources = context.getResources();
            return resources.getQuantityString(R.plurals.plurals_months, (int)diffInMonths, (int)diffInMonths);
        } else if (diff >= TimeUnit.DAYS.toSeconds(360)) {
            long diffInYears = TimeUnit.SECONDS.toDays(diff) / 360;
            Resources resources = context.getResources();
            return resources.getQuantityString(R.plurals.plurals_years, (int)diffInYears, (int)diffInYears);
        }
        return "";
    }

}
