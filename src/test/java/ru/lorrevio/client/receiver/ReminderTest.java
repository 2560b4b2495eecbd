/*
 * Checks the reminder path for someone who never registered. Launching the app lands on
 * AuthorizeActivity and leaves an alarm about a day ahead. Firing that alarm's PendingIntent posts
 * one notification with the first reminder text and leaves an alarm about two days ahead. Setting
 * a user ID before the alarm fires means nothing is posted. Each test runs against an ApiStandIn
 * server started before it and stopped after it. The helpers read the alarm and notification state
 * that Robolectric's shadows record.
 */
package ru.lorrevio.client.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.v2.view.authorize.AuthorizeActivity;

/**
 * Job 6: the sign-in screen sets the reminder alarm for a user who never registered, and the
 * receiver shows the reminder when it fires.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReminderTest {

    /**
     * One day in milliseconds, 86,400,000; the long suffix makes the final product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private ApiStandIn api;

    @Before
    public void startApi() throws Exception {
        api = ApiStandIn.start();
    }

    @After
    public void stopApi() throws Exception {
        api.stop();
    }

    @Test
    public void alarmShowsTheReminderAndSetsTheNextOne() throws Exception {
        assertEquals(AuthorizeActivity.class, AppRun.launch().getClass());
        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        // One minute of slack covers the time between scheduling and this check, so the alarm must
        // be more than 86,340,000 ms away.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() > DAY - 60000);

        // Sending the operation delivers what the alarm would deliver. settle runs the queued
        // work, so the receiver has finished before the notifications are read.
        alarm.operation.send();
        AppRun.settle();

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals(AppRun.application().getString(R.string.notification_reminder_message_1),
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The alarm peeked after firing must lie more than 172,740,000 ms ahead (two days less a
        // minute), so the reminder has set the next one.
        assertTrue(nextAlarm().triggerAtTime - System.currentTimeMillis() > 2 * DAY - 60000);
    }

    @Test
    public void noReminderOnceTheUserHasAnId() throws Exception {
        AppRun.launch();
        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        // The ID is set after the alarm exists but before it fires, so the receiver finds a
        // registered user when it runs.
        MambaApplication.getSettings().setUserID(1001);

        alarm.operation.send();
        AppRun.settle();

        assertTrue(notifications().isEmpty());
    }

    /**
     * Fails the test through assertNotNull when no alarm is scheduled, so callers can use the
     * result directly.
     */
    private static ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        AlarmManager alarms = (AlarmManager) AppRun.application().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        return alarm;
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) AppRun.application()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow's list holds every notification posted through this manager in the test.
        return shadowOf(manager).getAllNotifications();
    }
}
