/*
 * Robolectric tests that feed a data push straight into FcmMessagingService.onMessageReceived and
 * then inspect the shadow NotificationManager and the app settings. Each test starts ApiStandIn
 * and stores a signed-in user in @Before, and stops the API in @After. push builds the data map,
 * awaitNotification polls until a notification is posted, and openedScreen reads the target intent
 * from the notification's PendingIntent.
 */
package ru.lorrevio.client.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.chat.ChatActivity;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Job 3: a push given to FcmMessagingService goes through GcmWorker, which updates the counters
 * and shows the notification whose intent opens the screen of the push's type.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushTest {

    private ApiStandIn api;
    private StandInStore.Account account;

    @Before
    public void signIn() throws Exception {
        // The server is started before anything creates the lazily loaded application, which
        // AppRun.storeSignedInUser does on first use.
        api = ApiStandIn.start();
        account = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        // This overload stores only the id and auth secret, with no session cookies.
        AppRun.storeSignedInUser(account.id, account.authSecret);
    }

    @After
    public void stopApi() throws Exception {
        api.stop();
    }

    @Test
    public void messagePushCountsAndOpensTheChat() throws Exception {
        push(account.id, "message_text", "Hello, Anna", "userId", "77");

        Notification notification = awaitNotification();
        // The 3 comes from the fixed unreadCount that push puts in every message, not from a count
        // of pushes.
        assertEquals(3, MambaApplication.getSettings().getNewMessagesCount());
        assertEquals("Hello, Anna", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The extra key/value pair given to push travels in the data map alongside the fixed
        // fields.
        assertEquals(ChatActivity.class.getName(), openedScreen(notification).getComponent().getClassName());
    }

    @Test
    public void visitorsPushCountsAndOpensTheActivityTab() throws Exception {
        push(account.id, "visit", "Someone looked at your profile");

        Notification notification = awaitNotification();
        assertEquals(3, MambaApplication.getSettings().getNewVisitorsCount());
        Intent opened = openedScreen(notification);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the assertion instead of passing.
        assertEquals(2, opened.getIntExtra(MainActivity.MENU_POSITION_EXTRA, -1));
    }

    @Test
    public void pushForAnotherUserShowsNothing() throws Exception {
        // account.id + 1 is never the stored user's id, so this push is addressed to someone else.
        push(account.id + 1, "message_text", "Hello, Bob");

        // No notification is expected, so there is nothing to poll for. Settling, sleeping 500 ms
        // and settling again gives background work time to post before absence is checked.
        AppRun.settle();
        Thread.sleep(500);
        AppRun.settle();
        assertTrue(notifications().isEmpty());
        // The counter stays 0 even though the push carried unreadCount 3.
        assertEquals(0, MambaApplication.getSettings().getNewMessagesCount());
    }

    private void push(int recipientId, String type, String message, String... more) {
        Map<String, String> data = new HashMap<>();
        data.put("recipientId", String.valueOf(recipientId));
        data.put("type", type);
        data.put("message", message);
        data.put("unreadCount", "3");
        // The varargs are read as key/value pairs, and the i + 1 bound drops an unpaired trailing
        // key. For example, ("userId", "77") adds one entry, while a lone ("userId") adds none.
        for (int i = 0; i + 1 < more.length; i += 2) {
            data.put(more[i], more[i + 1]);
        }
        // setupService creates the service and runs its onCreate; the message is then delivered on
        // the test thread.
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("push@stand-in").setData(data).build());
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) AppRun.application()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Notification awaitNotification() throws InterruptedException {
        // Polls at most 100 rounds, each a settle of up to 3 s plus 100 ms, and stops as soon as
        // any notification appears.
        for (int i = 0; i < 100 && notifications().isEmpty(); i++) {
            AppRun.settle();
            Thread.sleep(100);
        }
        List<Notification> shown = notifications();
        // Exactly one notification must have been posted, not merely at least one.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** The last intent of the notification's task stack: the screen a tap opens. */
    private static Intent openedScreen(Notification notification) {
        assertNotNull(notification.contentIntent);
        // The saved intents form the task stack; the last entry is the screen on top, which the
        // user sees after the tap.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }
}
