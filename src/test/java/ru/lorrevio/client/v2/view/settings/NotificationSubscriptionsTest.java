/*
 * Checks the notification settings in two parts. The settings entry must hand off to the system's
 * per-app notification page. The in-app subscriptions screen, started from its own intent, must
 * load the service's subscriptions, keep a toggled checkbox, and save it when the toolbar's back
 * button is pressed. In the failure case a subscription is removed on the service side while the
 * screen is open, so the save is refused and a toast reports it. The row and box helpers locate a
 * list item by its label and then its checkbox.
 */
package ru.lorrevio.client.v2.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.tap;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.SettingsEndpoints;
import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsActivity;

/**
 * Job 3: the settings' notification entry opens the system's notification page (API 26 and up);
 * the app's push subscriptions screen loads them into its list; a changed one is saved when the
 * screen is left, and a save the service refuses is told.
 */
@RunWith(AppTestRunner.class)
public class NotificationSubscriptionsTest {

    private SettingsApp app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Finds the label anywhere under the list, then climbs parents until reaching the
     * RecyclerView's direct child, which is the item view. It returns null while the list has not
     * yet bound the named item, so it can be polled inside waitUntil.
     */
    private static View row(NotificationSubscriptionsActivity screen, String name) {
        View text = findText(screen.findViewById(R.id.notification_subscriptions_recycler_view), name);
        if (text == null) {
            return null;
        }
        while (!(text.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    private static CheckBox box(View row) {
        return row.findViewById(R.id.notification_subscription_item_checkbox);
    }

    @Test
    public void subscriptionsLoadAndAChangeIsSavedOnLeaving() throws Exception {
        SettingsActivity settings = app.openSettings(R.id.category_notification);
        // From API 26 the entry opens the system's notification page of the app (Android's
        // Settings app answers it); the in-app list is the screen of older versions.
        ResolveInfo systemSettings = new ResolveInfo();
        systemSettings.activityInfo = new ActivityInfo();
        systemSettings.activityInfo.packageName = "com.android.settings";
        systemSettings.activityInfo.name = "com.android.settings.Settings$AppNotificationSettingsActivity";
        // Gives the package manager an activity that answers the app notification settings action,
        // so the intent the entry starts has a handler to resolve to.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), systemSettings);
        tap(settings.findViewById(R.id.category_notification));
        // The next started intent is the one the tap produced. Its action and package extra show
        // the app asked for its own notification page rather than another app's.
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(settings.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // The in-app screen is started from its own intent, because the tap went to the system
        // page and not to this screen.
        NotificationSubscriptionsActivity screen =
                (NotificationSubscriptionsActivity) AppRun.start(NotificationSubscriptionsActivity.getIntent(settings));

        waitUntil("the subscriptions", () -> row(screen, "News and offers") != null);
        // The starting states come from the service's stored subscriptions: New messages is on and
        // News and offers is off.
        assertTrue(box(row(screen, "New messages")).isChecked());
        assertFalse(box(row(screen, "News and offers")).isChecked());

        // Tapping the row, not the checkbox itself, toggles the item. The change stays local until
        // the screen is left.
        tap(row(screen, "News and offers"));
        assertTrue(box(row(screen, "News and offers")).isChecked());
        // Leaving through the toolbar's navigation button is what triggers the save.
        AppRun.navigationButton(screen.getToolbar()).performClick();

        // Waiting for id 3 to turn true shows that News and offers maps to subscription 3. The
        // next line checks that id 1 stays on, so saving one change did not clear the others.
        waitUntil("the subscription saved", () -> app.mine().pushSubscriptions.get(3L));
        assertTrue(app.mine().pushSubscriptions.get(1L));
    }

    @Test
    public void aSaveTheServiceRefusesIsShownOnLeaving() throws Exception {
        SettingsActivity settings = app.openSettings(R.id.category_notification);
        NotificationSubscriptionsActivity screen =
                (NotificationSubscriptionsActivity) AppRun.start(NotificationSubscriptionsActivity.getIntent(settings));
        waitUntil("the subscriptions", () -> row(screen, "News and offers") != null);

        // The service withdraws the group while the screen is open, so it refuses the save.
        synchronized (SettingsEndpoints.data(app.store)) {
            // The monitor of the service's data object is held during the removal, so it does not
            // interleave with other code locking the same object.
            app.mine().pushSubscriptions.remove(3L);
        }
        tap(row(screen, "News and offers"));
        AppRun.navigationButton(screen.getToolbar()).performClick();

        // Polls the latest toast until its text is the refusal message. String.valueOf keeps the
        // comparison working before any toast exists.
        waitUntil("the failure shown", () -> "Your notification settings were not saved. Try again."
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
