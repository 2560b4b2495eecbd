/*
 * Resets and reschedules the local reminder notification at startup. execute clears the
 * reminder-processed flag for users who are not yet authorized, drops the stored delay through
 * ReminderUtils and calls startAlarmManager. That method first cancels any alarm for the reminder
 * broadcast. It schedules a new one only when ReminderUtils says a reminder is due.
 */
package ru.lorrevio.client.v2.utils.initialization.commands;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.receiver.LocalNotificationReceiver;
import ru.lorrevio.client.util.IntentUtils;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.domain.initialization.InitializationCommand;
import ru.lorrevio.client.v2.utils.ReminderUtils;

public final class ReminderNotification implements InitializationCommand {

    /**
     * Set in startAlarmManager and read by scheduleReminder, so scheduling depends on
     * startAlarmManager running first.
     */
    private AlarmManager alarmManager;

    @Override
    public void execute(Activity activity) {
        SettingsManager settings = MambaApplication.getSettings();
        if (!settings.isAlreadyAuthorize()) {
            settings.setReminderNotificationWasProcessed(false);
        }

        ReminderUtils.getInstance().dropDelay(settings);
        startAlarmManager(activity);
    }

    public void startAlarmManager(Context context) {
        SettingsManager settings = MambaApplication.getSettings();
        PendingIntent pendingIntent = createReminderIntent(context);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling before the shouldRemind check removes a reminder that is no longer due, not
        // just one that is being replaced.
        alarmManager.cancel(pendingIntent);

        boolean shouldRemind = ReminderUtils.getInstance().shouldRemind(settings);

        if (shouldRemind) {
            scheduleReminder(pendingIntent);
        }
    }

    private void scheduleReminder(PendingIntent pendingIntent) {
        SettingsManager settings = MambaApplication.getSettings();
        // The delay is stored in seconds and turned into milliseconds, e.g. 3600 s gives 3,600,000
        // ms; RTC_WAKEUP fires at that wall-clock time and wakes the device.
        long remindDelay = ReminderUtils.getInstance().getRemindDelaySeconds(settings) * 1000;
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + remindDelay, pendingIntent);
    }

    private PendingIntent createReminderIntent(Context context) {
        // Same receiver class and request code 0 on every call, so cancel matches the pending
        // intent built by an earlier run; the extra marks the broadcast as a reminder.
        Intent reminderIntent = new Intent(context, LocalNotificationReceiver.class);
        reminderIntent.putExtra("notification", "reminder");
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, reminderIntent, IntentUtils.getFlagCancelCurrent());
        return alarmIntent;
    }
}
