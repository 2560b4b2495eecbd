/*
 * Opens SettingsFormActivity with the filter tag as its action and waits until the server's form
 * shows "Incoming messages". The tests check that a non-VIP member sees the VIP-only notice and
 * never gets an enabled age range, even when the filter was already on at the server. They also
 * check that switching the filter on enables the gender spinner, that saving shows "Filter saved"
 * and stores the filter at the server, that an edit survives a stop and restart, and that for a
 * VIP member the age range turns on with the filter.
 */
package ru.lorrevio.client.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.ui.OldScreensApp.shown;
import static ru.lorrevio.client.ui.OldScreensApp.tap;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.OldScreensEndpoints;
import ru.lorrevio.client.ui.OldScreensApp;
import ru.lorrevio.client.ui.formbuilder.BaseSpinnerWidget;

/**
 * Job 2 of the older screens issue: the settings form screen, opened with a settings tag, loads
 * the server's form and saves it; the age filter is for VIP members only.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsFormTest {

    /**
     * Set inside each test because the VIP flag differs between tests; tearDown stops whichever
     * server was started.
     */
    private OldScreensApp app;

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    /**
     * Starts the server with the given VIP flag, signs in and opens the form for the filter tag,
     * returning once the form has loaded.
     */
    private SettingsFormActivity openFilterForm(boolean vip) throws IOException {
        app = OldScreensApp.start(vip);
        Context context = app.signIn();
        SettingsFormActivity form = OldScreensApp.open(
                new Intent(context, SettingsFormActivity.class).setAction(OldScreensEndpoints.FILTER_TAG));
        waitUntil("the filter form", () -> shown(form, "Incoming messages") != null);
        return form;
    }

    /**
     * Finds the block widget, then the field inside it, and reports whether its clickable view is
     * enabled. The cast throws if the field is not a spinner widget.
     */
    private static boolean enabled(SettingsFormActivity form, String block, String field) {
        BaseSpinnerWidget widget = (BaseSpinnerWidget) form.uiRenderer.getFieldWidgetByField(
                form.uiRenderer.getBlockWidgetByField(block), field);
        return widget.getClickableView().isEnabled();
    }

    @Test
    public void theFormLoadsAndASwitchedOnFilterIsSavedWithoutTheAgeFilterForANonVip() throws IOException {
        SettingsFormActivity form = openFilterForm(false);
        assertNotNull(shown(form, "For VIP members only"));

        // Tapping the switch's label turns the filter on. The gender spinner becomes enabled, but
        // for a non-VIP member the age range stays disabled.
        tap(shown(form, "Filter incoming messages"));
        assertTrue(enabled(form, OldScreensEndpoints.FILTER_TAG, "genderFilter"));
        assertFalse(enabled(form, OldScreensEndpoints.VIP_FILTER_BLOCK, "ageFilterRange"));
        // Runs the toolbar's OK action, which submits the form.
        form.getToolbar().getMenu().performIdentifierAction(R.id.action_ok, 0);

        // String.valueOf turns a missing toast into "null", so polling before any toast is shown
        // cannot throw.
        waitUntil("the saved message", () -> "Filter saved".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(app.data().filterOf(app.me).enabled);
        // The saved form is shown again, as the server now has it.
        assertNotNull(shown(form, "Incoming messages"));
    }

    @Test
    public void aNonVipWhoseFilterIsAlreadyOnStillCannotSetTheAgeFilter() throws IOException {
        app = OldScreensApp.start(false);
        // The filter is turned on at the server before sign-in, so the form loads with it already
        // on.
        app.data().filterOf(app.me).enabled = true;
        Context context = app.signIn();
        SettingsFormActivity form = OldScreensApp.open(
                new Intent(context, SettingsFormActivity.class).setAction(OldScreensEndpoints.FILTER_TAG));
        waitUntil("the filter form", () -> shown(form, "Incoming messages") != null);

        assertTrue(enabled(form, OldScreensEndpoints.FILTER_TAG, "genderFilter"));
        assertFalse(enabled(form, OldScreensEndpoints.VIP_FILTER_BLOCK, "ageFilterRange"));
    }

    @Test
    public void anUnsavedEditSurvivesLeavingTheScreenBriefly() throws IOException {
        app = OldScreensApp.start(false);
        Context context = app.signIn();
        ActivityController<SettingsFormActivity> screen = Robolectric.buildActivity(SettingsFormActivity.class,
                new Intent(context, SettingsFormActivity.class).setAction(OldScreensEndpoints.FILTER_TAG)).setup();
        SettingsFormActivity form = screen.get();
        waitUntil("the filter form", () -> shown(form, "Incoming messages") != null);
        tap(shown(form, "Filter incoming messages"));

        // Stops and restarts the same activity instance without recreating it; the tapped switch
        // must still leave the gender spinner enabled.
        screen.pause().stop().restart().start().resume();
        AppRun.settle();
        assertTrue(enabled(form, OldScreensEndpoints.FILTER_TAG, "genderFilter"));
    }

    @Test
    public void aVipMemberGetsTheAgeFilterWithTheFilterSwitchedOn() throws IOException {
        SettingsFormActivity form = openFilterForm(true);
        assertNull(shown(form, "For VIP members only"));
        // A VIP member sees no notice, but the age range stays disabled until the filter is
        // switched on.
        assertFalse(enabled(form, OldScreensEndpoints.VIP_FILTER_BLOCK, "ageFilterRange"));

        tap(shown(form, "Filter incoming messages"));
        assertTrue(enabled(form, OldScreensEndpoints.VIP_FILTER_BLOCK, "ageFilterRange"));
    }
}
