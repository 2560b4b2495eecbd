/*
 * Uses OldScreensApp with a non-VIP member who has one notification in "events" and one in "news".
 * The first test builds the intent that tapping a "notification" push opens, through the app's
 * notification controller. It then checks that the feed shows the first section's title, body and
 * row icon, that tapping "News" moves the pager to the second page with its own item, and that the
 * toolbar's navigation button finishes the feed. The second test checks that a callback registered
 * with a section is cancelled when the screen goes through pause, stop and destroy.
 */
package ru.lorrevio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.ui.OldScreensApp.shown;
import static ru.lorrevio.client.ui.OldScreensApp.tap;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.api.retrofit.MambaCallback;
import ru.lorrevio.client.ui.OldScreensApp;
import ru.lorrevio.client.ui.fragment.NotificationsFragment;
import ru.lorrevio.client.v2.injection.Injector;

/**
 * Job 3 of the older screens issue: the notifications feed, opened from a push: its sections and
 * their notifications load, and another section opens with its own.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NotificationsFeedTest {

    private OldScreensApp app;

    @Before
    public void setUp() throws IOException {
        app = OldScreensApp.start(false);
        // The two notifications sit in different sections, so each section's content can be told
        // apart on screen.
        app.data().notify(app.me, "events", "Anna, you have a new match", "Say hello to Boris");
        app.data().notify(app.me, "news", "New in the app", "Gifts are back");
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void aNotificationPushOpensTheFeedWhoseSectionsLoad() throws Exception {
        // signIn stores the saved secret and waits for the app's login reply. It returns the
        // application, which serves as the context for the push intent.
        Context context = app.signIn();
        Bundle push = new Bundle();
        push.putString("type", "notification");
        push.putString("message", "You have new notifications");
        // The intent the shown push opens when tapped, as the app builds it.
        Intent tapped = Injector.getAppComponent().getNotificationController().intentFactory
                .buildNotificationIntent(context, push);
        NotificationsFeedActivity feed = OldScreensApp.open(tapped);

        waitUntil("the first section's notifications", () -> shown(feed, "Anna, you have a new match") != null);
        // The body is looked up with a trailing newline; the test expects the row's body text in
        // exactly that form.
        assertNotNull(shown(feed, "Say hello to Boris\n"));
        // The row shows its kind's icon.
        View row = (View) shown(feed, "Anna, you have a new match").getParent().getParent();
        assertNotNull(((ImageView) row.findViewById(R.id.img_icon)).getDrawable());

        tap(shown(feed, "News"));
        waitUntil("the news section", () -> shown(feed, "New in the app") != null);
        // Page index 1 is the second section, "news".
        assertEquals(1, feed.viewPager.getCurrentItem());

        AppRun.navigationButton(feed.getToolbar()).performClick();
        assertTrue(feed.isFinishing());
    }

    @Test
    public void aReplyStillAwaitedWhenTheFeedIsClosedIsCancelled() {
        Context context = app.signIn();
        ActivityController<NotificationsFeedActivity> screen = Robolectric.buildActivity(
                NotificationsFeedActivity.class, new Intent(context, NotificationsFeedActivity.class)).setup();
        NotificationsFeedActivity feed = screen.get();
        waitUntil("the first section's notifications", () -> shown(feed, "Anna, you have a new match") != null);
        // Takes the first NotificationsFragment among the activity's fragments; get throws if none
        // is attached.
        NotificationsFragment section = (NotificationsFragment) feed.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof NotificationsFragment).findFirst().get();
        // A callback with no overrides is registered with the section, which is expected to cancel
        // whatever it holds once the screen is destroyed.
        MambaCallback<Object> awaited = new MambaCallback<Object>() { };
        section.addCancelledCallback(awaited);

        screen.pause().stop().destroy();
        assertTrue(awaited.isCanceled());
    }
}
