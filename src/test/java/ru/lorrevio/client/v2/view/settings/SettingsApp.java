package ru.lorrevio.client.v2.view.settings;

import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.AppRun.waitUntil;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.SettingsEndpoints;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.util.LoginUtils;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.view.launch.LaunchActivity;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Test helper for the settings, verification, city picker and showcase screens: the API stand-in
 * with a signed-in member, the app started as Android starts it (LaunchActivity up to the main
 * screen), and ways to wait for replies, find texts and follow the screens the app opens.
 */
public final class SettingsApp {

    public final ApiStandIn api;
    public final StandInStore store;
    public final StandInStore.Account me;

    private SettingsApp(ApiStandIn api, StandInStore.Account me) {
        this.api = api;
        this.store = api.store();
        this.me = me;
    }

    /** A stand-in with "Anna" (one photo, Moscow) whose saved sign-in the app finds on start. */
    public static SettingsApp start() throws IOException {
        ApiStandIn api = ApiStandIn.start();
        StandInStore.Account me = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        api.store().addPhoto(me);
        return new SettingsApp(api, me);
    }

    public void stop() throws IOException {
        api.stop();
    }

    /** The stand-in's settings and verification values of the member. */
    public SettingsEndpoints.AccountSettings mine() {
        return SettingsEndpoints.data(store).of(me);
    }

    /**
     * Starts the app as a returning member and follows the screens it opens up to the main one
     * (in the app's main process, where WorkManager runs the app's work).
     */
    public MainActivity openMain() {
        AppRun.application();
        LoginUtils.saveSecretFromResponse(me.authSecret);
        Activity current = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        while (!(current instanceof MainActivity)) {
            current = follow(current);
        }
        return (MainActivity) current;
    }

    /** From the main screen, the app's settings entry, up to the list's given row. */
    public SettingsActivity openSettings(int row) {
        MainActivity main = openMain();
        MambaNavigationUtils.openSettingsActivity(main);
        SettingsActivity settings = follow(main);
        waitUntil("the settings list", () -> settings.findViewById(row) != null);
        return settings;
    }

    /** Builds and shows the activity the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil("a screen started by " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            while (next[0] != null && next[0].getComponent() == null) {
                // The permission request (or another screen outside the app): answered as a user who declines it.
                System.out.println("(started outside the app: " + next[0] + ")");
                AppRun.answerPermissionRequest(from, PackageManager.PERMISSION_DENIED);
                next[0] = shadowOf(from).getNextStartedActivity();
            }
            return next[0] != null;
        });
        try {
            return (T) AppRun.start(next[0]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }


    /** Taps the view and lets the main looper run what the tap posts. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text shown by the TextView with this id in the activity, or null. */
    public static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : null;
    }


    /** The first shown view with this text in the activity's window or in the dialog last shown. */
    public static View findOnScreen(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View found = findText(dialog.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
        }
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row that holds the shown text: the text's nearest clickable ancestor. */
    public static void tapText(Activity activity, String text) {
        waitUntil("\"" + text + "\" on screen", () -> findOnScreen(activity, text) != null);
        View view = findOnScreen(activity, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Picks the item with this text in the list of the dialog last shown (a single-choice list). */
    public static void chooseInDialog(String text) {
        waitUntil("a dialog listing \"" + text + "\"", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
        });
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("No list item " + text);
    }

    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
