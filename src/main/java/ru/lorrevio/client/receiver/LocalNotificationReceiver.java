/*
 * Receives local notification broadcasts and, for the reminder type, shows a reminder notification
 * when the reminder settings allow it; other types are only logged.
 */
package ru.lorrevio.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.android.notifications.NotificationController;
import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.injection.Injector;
import ru.lorrevio.client.v2.utils.ReminderUtils;

/**
 * {@link android.content.BroadcastReceiver} локальных уведомлений.
 * Показывает напоминание, если тип уведомления - reminder.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    public static final String NOTIFICATION_TYPE = "notification";
    public static final String REMINDER = "reminder";

    @Inject
    public NotificationController notificationController;

    public final String tag = getClass().getSimpleName();

    public final void showReminder(Context context) {
        // Fields are injected on every call rather than in a constructor, so
        // notificationController is filled before it is used at the end of this method.
        Injector.getAppComponent().inject(this);

        LogHelper.d(tag, "Show reminder");

        // The settings check runs after logging, so a suppressed reminder still produces the "Show
        // reminder" log line.
        boolean shouldShow = ReminderUtils.getInstance().shouldRemind(MambaApplication.getSettings());
        if (!shouldShow) {
            return;
        }

        notificationController.showReminderNotification(context, true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives null, which is logged and ignored; the comparison below is exact
        // and case-sensitive.
        String type = intent.getStringExtra(NOTIFICATION_TYPE);
        if (type == null) {
            LogHelper.d(tag, "Notification type: null");
            return;
        }

        LogHelper.d(tag, "Notification type: " + type);

        if (type.equals(REMINDER)) {
            showReminder(context);
        }
    }
}
