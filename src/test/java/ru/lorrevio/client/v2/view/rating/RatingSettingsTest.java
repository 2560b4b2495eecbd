package ru.lorrevio.client.v2.view.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.encounters;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.settle;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.waitUntil;

import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.chat.MessengerApp;
import ru.lorrevio.client.v2.view.main.MainActivity;

/** Issue 7, job 2: the encounter filters (RatingSettingsActivity) load and a change is saved. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RatingSettingsTest {

    private EncountersApp enc;

    @Before
    public void startApi() throws Exception {
        enc = EncountersApp.start();
        enc.app.member("pavel@example.org", "Pavel", "M");
    }

    @After
    public void stopApi() throws Exception {
        enc.stop();
    }

    @Test
    public void theFiltersLoadAndAChangedGenderIsSaved() {
        // Set here, not left to the stand-in's default (her age, which the date changes, +- 5).
        enc.app.me.searchAgeFrom = 25;
        // With both ends fixed to 25 and 35, the assertions below hold on any date.
        enc.app.me.searchAgeTo = 35;
        MainActivity main = enc.openMain();
        RatingFragment encounters = encounters(main);
        // performClick returns true only when a click listener ran, so this also shows that the
        // label is tappable.
        assertTrue(AppRun.findText(encounters.mToolbar, "Filters").performClick());
        RatingSettingsActivity settings = (RatingSettingsActivity) MessengerApp.follow(main);
        RatingSettingsFragment form = (RatingSettingsFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(RatingSettingsFragment.TAG);
        // The age widget reads 0 until the filters reply has filled the form, so a start age above
        // 0 means the form has loaded.
        waitUntil("the filters", () -> form.mAgeWidget.getFromValue() > 0);

        // Anna (in Moscow) looks for men of 25 to 35 there.
        assertEquals(25, form.mAgeWidget.getFromValue());
        assertEquals(35, form.mAgeWidget.getToValue());
        assertNotNull(AppRun.findText(form.getView(), "Men"));
        // These texts are searched in the whole form view, not in one widget.
        assertNotNull(AppRun.findText(form.getView(), "Russia, Moscow, Moscow"));

        // The Men text sits inside the gender row; tapRowOf climbs to the row whose click opens
        // the choice dialog.
        tapRowOf(AppRun.findText(form.mGenderWidget, "Men"));
        settle();
        Dialog choice = ShadowDialog.getLatestDialog();
        ((AlertDialog) choice).getListView().performItemClick(null, 1, 1);
        settle();
        assertNotNull(AppRun.findText(form.getView(), "Women"));

        // The save item is triggered through the toolbar's menu, as a tap would do; true means it
        // was handled.
        assertTrue(settings.getToolbar().getMenu().performIdentifierAction(R.id.save_action, 0));
        // The store's account holds the saved gender as F, and the screen then finishes by itself.
        waitUntil("the saved filters", () -> "F".equals(enc.app.me.searchGender));
        waitUntil("the filters screen to close", settings::isFinishing);
    }

    @Test
    public void aChangedGenderStaysWhenTheUserLeavesAndComesBack() {
        MainActivity main = enc.openMain();
        assertTrue(AppRun.findText(encounters(main).mToolbar, "Filters").performClick());
        RatingSettingsActivity settings = (RatingSettingsActivity) MessengerApp.follow(main);
        RatingSettingsFragment form = (RatingSettingsFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(RatingSettingsFragment.TAG);
        waitUntil("the filters", () -> form.mAgeWidget.getFromValue() > 0);
        tapRowOf(AppRun.findText(form.mGenderWidget, "Men"));
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        settle();

        // The user leaves the app and comes back to the unsaved form.
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        // These calls come in the order Android uses when the user returns. The form must still
        // show Women, not the Men that came from the server.
        device.callActivityOnPause(settings);
        device.callActivityOnStop(settings);
        device.callActivityOnRestart(settings);
        device.callActivityOnStart(settings);
        device.callActivityOnResume(settings);
        settle();
        assertNotNull(AppRun.findText(form.getView(), "Women"));
    }

    /** Taps the clickable row that holds the view, as a finger on it would. */
    private static void tapRowOf(View view) {
        // Climbs from the view to its first ancestor that has a click listener; the loop expects
        // one to exist.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
