/*
 * Drives a stepped reminder schedule kept in SettingsManager. The stored level picks the message
 * and the delay, handleRemindShown advances the level and reschedules the alarm, and dropDelay
 * resets it.
 */
package ru.lorrevio.client.v2.utils;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.utils.initialization.commands.ReminderNotification;

public final class ReminderUtils {

    public static final int NONE = 0;
    public static final int ONE_DAY = 1;
    public static final int THREE_DAYS = 2;
    public static final int WEEK = 3;

    public static final ReminderUtils instance = new ReminderUtils();

    public final String logTag = ReminderUtils.class.getSimpleName();

    public static ReminderUtils getInstance() {
        return instance;
    }

    /**
     * Reminds only while the processed flag is unset and the stored user ID is 0.
     */
    public boolean shouldRemind(SettingsManager settings) {
        if (settings.isReminderNotificationProcessed()) {
            return false;
        }
        return settings.getUserID() == 0;
    }

    @StringRes
    public int getRemindTextResId(SettingsManager settings) {
        int delay = settings.getReminderDelay();
        // NONE has no case of its own and, like any unknown level, falls through to message 1.
        switch (delay) {
            case THREE_DAYS:
                return R.string.notification_reminder_message_2;
            case WEEK:
                return R.string.notification_reminder_message_3;
            case ONE_DAY:
            default:
                return R.string.notification_reminder_message_1;
        }
    }

    public void handleRemindShown(Context context, SettingsManager settings) {
        int delay = settings.getReminderDelay();
        // Each call moves up one level and commits and reschedules every time: NONE to ONE_DAY,
        // ONE_DAY to THREE_DAYS, THREE_DAYS to WEEK. At WEEK the level stays and only the
        // processed flag is set. Unknown levels change nothing but are still committed and
        // rescheduled.
        switch (delay) {
            case NONE:
                settings.setReminderDelay(ONE_DAY);
                break;
            case ONE_DAY:
                settings.setReminderDelay(THREE_DAYS);
                break;
            case THREE_DAYS:
                settings.setReminderDelay(WEEK);
                break;
            case WEEK:
                // Последнее значение.
                settings.setReminderNotificationWasProcessed(true);
                break;
            default:
                break;
        }
        settings.commitUpdates();

        startAlarmManager(context);
    }

    public int getRemindDelaySeconds(SettingsManager settings) {
        int delay = settings.getReminderDelay();
        // Values are per level, not cumulative. THREE_DAYS gives 2 * 24 * 3600 = 172800 seconds
        // and WEEK gives 345600. NONE, ONE_DAY or any other level gives 86400.
        switch (delay) {
            case THREE_DAYS:
                return 2 * 24 * 3600;
            case WEEK:
                return 4 * 24 * 3600;
            case NONE:
            case ONE_DAY:
            default:
                return 24 * 3600;
        }
    }

    /**
     * Resets to ONE_DAY rather than NONE, so the next handleRemindShown moves straight to
     * THREE_DAYS. The processed flag is left as it is.
     */
    public void dropDelay(SettingsManager settings) {
        settings.setReminderDelay(ONE_DAY);
        settings.commitUpdates();
    }

    public void startAlarmManager(Context context) {
        new ReminderNotification().startAlarmManager(context);
    }

    @IntDef(flag = true, value = {
            NONE,
            ONE_DAY,
            THREE_DAYS,
            WEEK
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReminderDelay {
    }
}
