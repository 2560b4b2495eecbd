package ru.lorrevio.client.v2.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.chooseInDialog;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.follow;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.tap;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.text;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Job 1: the settings screen from the app's start (main screen, then the account screen's
 * settings entry): general, privacy and VIP settings load their values and save a change.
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
        MainActivity main = app.openMain();
        MambaNavigationUtils.openSettingsActivity(main);
        SettingsActivity settings = follow(main);
        waitUntil("the settings list", () -> settings.findViewById(R.id.category_main) != null);
        return settings;
    }

    @Test
    public void generalSettingsShowThePlaceAndSaveTheMainPhotoMode() {
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.category_main));

        waitUntil("the place", () -> "Moscow, Moscow, Russia".equals(text(settings, R.id.location)));
        // The mode shows its default until its reply has loaded; the row is enabled once it has.
        waitUntil("the main photo mode", () -> settings.findViewById(R.id.main_photo).isEnabled()
                && "Chosen automatically".equals(text(settings, R.id.main_photo_description)));

        tap(settings.findViewById(R.id.main_photo));
        chooseInDialog("Choose myself");

        waitUntil("the mode saved", () -> "manual".equals(app.mine().mainPhotoMode));
        waitUntil("the mode shown", () -> "Chosen by me".equals(text(settings, R.id.main_photo_description)));
    }

    @Test
    public void privacySettingsLoadAndSaveTheMessengerFilter() {
        app.mine().visibility = "verified";
        app.me.incognito = true;
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.category_privacy));

        waitUntil("who can find me", () -> "Verified users".equals(text(settings, R.id.who_can_find_description)));
        waitUntil("incognito on", () -> ((CompoundButton) settings.findViewById(R.id.incognito_switch)).isChecked());
        // The messenger filter comes in its own reply; its row is enabled once that has loaded.
        waitUntil("the messenger filter", () -> settings.findViewById(R.id.only_vip).isEnabled());
        CompoundButton onlyVip = settings.findViewById(R.id.only_vip_switch);
        assertFalse(onlyVip.isChecked());

        tap(settings.findViewById(R.id.only_vip));

        waitUntil("the filter saved", () -> app.mine().onlyVip);
        assertTrue(onlyVip.isChecked());
    }

    @Test
    public void vipSettingsLoadAndSaveForAVipMember() {
        app.me.vip = true;
        app.mine().invisible = true;
        SettingsActivity settings = openSettings();
        tap(settings.findViewById(R.id.category_vip));

        waitUntil("the VIP settings", () -> {
            CompoundButton invisible = settings.findViewById(R.id.invisible_switch);
            return invisible != null && invisible.isChecked() && invisible.isEnabled();
        });

        tap(settings.findViewById(R.id.hide_my_age));

        waitUntil("the age hidden", () -> app.mine().ageHidden);
        assertEquals(true, ((CompoundButton) settings.findViewById(R.id.hide_my_age_switch)).isChecked());
    }
}
