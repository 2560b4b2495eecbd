/*
 * Exercises the settings categories and the older forms they open, all against a fresh service per
 * test. Member values a test needs are set on the service before openSettings, so the screen loads
 * them at open. Changes are made through the UI and checked on the service's stored values
 * (app.mine() or app.me), and for forms also through the toast they close with. openForm, save,
 * saveAndClose and password share the form steps: open from a row, submit through the toolbar's OK
 * action, and wait for the form to finish.
 */
package ru.lorrevio.client.v2.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.chooseInDialog;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.findOnScreen;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.follow;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.tap;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.tapText;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.text;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.ui.activity.SettingsFormActivity;
import ru.lorrevio.client.ui.formbuilder.widget.PasswordWidget;

/**
 * Job 1: the settings screen from the app's start (main screen, then the account screen's
 * settings entry): general, privacy and VIP settings load their values and save a change; the
 * older forms they open (e-mail, password, VIP subscription) load and save the member's own.
 */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    private SettingsApp app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private SettingsActivity openSettings() {
        // Waiting for the main category row ensures the settings list is built before a test taps
        // any category.
        return app.openSettings(R.id.category_main);
    }

    @Test
    public void generalSettingsShowThePlaceAndSaveTheMainPhotoMode() {
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.category_main));

        // Polled because the place arrives with a service reply, and text returns null while the
        // view is not shown.
        waitUntil("the place", () -> "Moscow, Moscow, Russia".equals(text(settings, R.id.location)));
        // The mode shows its default until its reply has loaded; the row is enabled once it has.
        waitUntil("the main photo mode", () -> settings.findViewById(R.id.main_photo).isEnabled()
                && "Chosen automatically".equals(text(settings, R.id.main_photo_description)));

        tap(settings.findViewById(R.id.main_photo));
        // Picking Choose myself in the single-choice dialog makes the app store the mode as
        // manual. The description then changes from Chosen automatically to Chosen by me.
        chooseInDialog("Choose myself");

        waitUntil("the mode saved", () -> "manual".equals(app.mine().mainPhotoMode));
        waitUntil("the mode shown", () -> "Chosen by me".equals(text(settings, R.id.main_photo_description)));
    }

    @Test
    public void privacySettingsLoadAndSaveTheMessengerFilter() {
        // Both values are set before the screen opens, so the first load already has to show
        // Verified users and incognito on.
        app.mine().visibility = "verified";
        app.me.incognito = true;
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.category_privacy));

        waitUntil("who can find me", () -> "Verified users".equals(text(settings, R.id.who_can_find_description)));
        waitUntil("incognito on", () -> ((CompoundButton) settings.findViewById(R.id.incognito_switch)).isChecked());
        // The messenger filter comes in its own reply; its row is enabled once that has loaded.
        waitUntil("the messenger filter", () -> settings.findViewById(R.id.only_vip).isEnabled());
        CompoundButton onlyVip = settings.findViewById(R.id.only_vip_switch);
        // The filter starts off because nothing set onlyVip for this member.
        assertFalse(onlyVip.isChecked());

        // Tapping the row sends the change. The check after the wait confirms the switch agrees
        // with the value the service saved.
        tap(settings.findViewById(R.id.only_vip));

        waitUntil("the filter saved", () -> app.mine().onlyVip);
        assertTrue(onlyVip.isChecked());
    }

    @Test
    public void vipSettingsLoadAndSaveForAVipMember() {
        // The member is made VIP with invisibility already on, so the VIP category must load that
        // state and enable its switch.
        app.me.vip = true;
        app.mine().invisible = true;
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.category_vip));

        waitUntil("the VIP settings", () -> {
            CompoundButton invisible = settings.findViewById(R.id.invisible_switch);
            // All three conditions are needed: the switch exists, it shows the loaded value, and
            // it has been enabled once the reply arrived.
            return invisible != null && invisible.isChecked() && invisible.isEnabled();
        });

        tap(settings.findViewById(R.id.hide_my_age));

        waitUntil("the age hidden", () -> app.mine().ageHidden);
        assertEquals(true, ((CompoundButton) settings.findViewById(R.id.hide_my_age_switch)).isChecked());
    }

    /** The older settings form that the row opens, once it shows the text. */
    private SettingsFormActivity openForm(SettingsActivity settings, int row, String shows) {
        // The row must be both present and shown, because it appears only after its category has
        // expanded.
        waitUntil("the row", () -> settings.findViewById(row) != null && settings.findViewById(row).isShown());
        tap(settings.findViewById(row));
        SettingsFormActivity form = follow(settings);
        waitUntil("the form", () -> findOnScreen(form, shows) != null);
        return form;
    }

    private static void save(SettingsFormActivity form) {
        // Submits through the toolbar menu's OK item, running the same action a tap on it would.
        form.getToolbar().getMenu().performIdentifierAction(R.id.action_ok, 0);
    }

    /** Saves the form, which then closes with the service's message. */
    private static void saveAndClose(SettingsFormActivity form, String message) {
        save(form);
        // isFinishing is polled because the form closes only after the service has answered the
        // save.
        waitUntil("the form closed", form::isFinishing);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static EditText password(SettingsFormActivity form, String field) {
        // Reaches the input of a named field inside the password block. Both password inputs start
        // empty, so they cannot be found by their text.
        return ((PasswordWidget) form.uiRenderer.getFieldWidgetByField(
                form.uiRenderer.getBlockWidgetByField("password"), field)).inputView;
    }

    @Test
    public void theEmailFormRefusesABadAddressAndSavesAGoodOne() {
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.category_main));
        SettingsFormActivity form = openForm(settings, com.wamba.client.R.id.email, "anna@example.org");
        // The bar shows the back button that its code handles.
        assertTrue(AppRun.navigationButton(form.getToolbar()).isShown());

        ((EditText) findOnScreen(form, "anna@example.org")).setText("anna.example.org");
        save(form);
        waitUntil("the refusal", () -> findOnScreen(form, "Enter a valid e-mail") != null);
        assertEquals("anna@example.org", app.me.email);

        ((EditText) findOnScreen(form, "anna.example.org")).setText("anna.new@example.org");
        saveAndClose(form, "E-mail saved");
        assertEquals("anna.new@example.org", app.me.email);
    }

    @Test
    public void thePasswordFormRefusesAWrongCurrentPasswordAndChangesIt() {
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.category_main));
        SettingsFormActivity form = openForm(settings, R.id.password, "Current password");

        // A wrong current password is refused and the stored password stays unchanged. Only the
        // second attempt, with the correct current one, changes it.
        password(form, "oldPassword").setText("wrong1");
        password(form, "newPassword").setText("secret22");
        save(form);
        waitUntil("the refusal", () -> findOnScreen(form, "Wrong password") != null);
        assertEquals("secret1", app.me.password);

        password(form, "oldPassword").setText("secret1");
        password(form, "newPassword").setText("secret22");
        saveAndClose(form, "Password changed");
        assertEquals("secret22", app.me.password);
    }

    @Test
    public void aVipSubscriptionIsCancelledInItsForm() {
        app.me.vip = true;
        // Adding one subscription before the screen opens gives the form exactly one row to show
        // and cancel.
        app.mine().vipSubscriptions.add("VIP, renewed every week");
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.category_vip));
        SettingsFormActivity form = openForm(settings, R.id.vip_subscriptions, "VIP, renewed every week");

        // Tapping the subscription marks it for cancelling. Saving then leaves the service's list
        // empty.
        tapText(form, "VIP, renewed every week");
        saveAndClose(form, "Subscriptions saved");
        assertTrue(app.mine().vipSubscriptions.isEmpty());
    }
}
