/*
 * Drives account deletion from the general settings. Each test starts a fresh service with a
 * signed-in member and opens the delete row through openDeleteScreen. It then checks what the
 * service recorded and what the screen shows. The two tests differ only in the service state set
 * before the screen opens and in whether a deletion request follows.
 */
package ru.lorrevio.client.v2.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.findOnScreen;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.tap;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.text;
import static ru.lorrevio.client.AppRun.waitUntil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.SettingsEndpoints;

/**
 * Job 2: deleting the account from the general settings; the reason is sent only when the
 * service allows the deletion.
 */
@RunWith(AppTestRunner.class)
public class DeleteAccountTest {

    /**
     * Created anew before each test and stopped after it, so no recorded request or service value
     * carries over between tests.
     */
    private SettingsApp app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private SettingsActivity openDeleteScreen() {
        SettingsActivity settings = app.openSettings(R.id.category_main);
        tap(settings.findViewById(R.id.category_main));
        // The delete row exists only once the general category has opened, so the wait keeps the
        // next tap from hitting a null view.
        waitUntil("the general settings", () -> settings.findViewById(R.id.delete) != null);
        tap(settings.findViewById(R.id.delete));
        return settings;
    }

    @Test
    public void theReasonIsSentWhenDeletionIsAllowed() {
        SettingsActivity settings = openDeleteScreen();
        waitUntil("the account's e-mail", () -> text(settings, R.id.delete_description) != null
                && text(settings, R.id.delete_description).contains("anna@example.org"));

        // The tap in openDeleteScreen opened the deletion screen, whose description names the
        // account. This second tap on the same id is the one that sends the request.
        tap(settings.findViewById(R.id.delete));

        waitUntil("the deletion requested", () -> app.mine().deletionRequested);
        // The service stores the reason exactly as the app sent it, so the whole string is
        // compared.
        assertEquals("11: User deleted from Android app", app.mine().deletionReason);
        waitUntil("the deleted dialog", () -> findOnScreen(settings, "Account deleted") != null);
    }

    @Test
    public void nothingIsSentWhileDeletionIsNotYetAllowed() {
        // Giving this member an allowed-from value makes the service refuse deletion. The screen
        // then reports the refusal and disables the button without sending anything.
        SettingsEndpoints.data(app.store).deleteAllowedAt.put(app.me.id, "2030-01-01");
        SettingsActivity settings = openDeleteScreen();

        waitUntil("the not-allowed dialog", () -> findOnScreen(settings, "Deletion not allowed yet") != null);
        assertFalse(settings.findViewById(R.id.delete).isEnabled());
        assertFalse(app.mine().deletionRequested);
    }
}
