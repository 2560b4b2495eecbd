package ru.lorrevio.client.v2.view.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.findText;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.follow;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.tap;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.waitUntil;

import android.view.View;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.settings.notifications.subscriptions.NotificationSubscriptionsActivity;

/**
 * Job 3: the push subscriptions load into their list; a changed one is saved when the screen is
 * left.
 */
@RunWith(RobolectricTestRunner.class)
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
    public void subscriptionsLoadAndAChangeIsSavedOnLeaving() {
        MainActivity main = app.openMain();
        MambaNavigationUtils.openSettingsActivity(main);
        SettingsActivity settings = follow(main);
        waitUntil("the settings list", () -> settings.findViewById(R.id.category_notification) != null);
        tap(settings.findViewById(R.id.category_notification));
        NotificationSubscriptionsActivity screen = follow(settings);

        waitUntil("the subscriptions", () -> row(screen, "News and offers") != null);
        assertTrue(box(row(screen, "New messages")).isChecked());
        assertFalse(box(row(screen, "News and offers")).isChecked());

        tap(row(screen, "News and offers"));
        assertTrue(box(row(screen, "News and offers")).isChecked());
        screen.onBackPressed();

        waitUntil("the subscription saved", () -> app.mine().pushSubscriptions.get(3L));
        assertTrue(app.mine().pushSubscriptions.get(1L));
    }
}
