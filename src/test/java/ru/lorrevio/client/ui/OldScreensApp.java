package ru.lorrevio.client.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.OldScreensEndpoints;
import ru.lorrevio.client.stubs.StandInStore;

/**
 * Test helper for the older screens: the API stand-in with a member "Anna" whose saved sign-in the
 * app finds on start, the app started as Android starts it (up to the main screen), and ways to
 * open a screen, wait for replies and find shown texts. Test classes use @LazyApplication(ON), so
 * the stand-in starts before the app.
 */
public final class OldScreensApp {

    public final ApiStandIn api;
    public final StandInStore store;
    public final StandInStore.Account me;

    private OldScreensApp(ApiStandIn api, StandInStore.Account me) {
        this.api = api;
        this.store = api.store();
        this.me = me;
    }

    public static OldScreensApp start(boolean vip) throws IOException {
        ApiStandIn api = ApiStandIn.start();
        StandInStore.Account me = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        me.vip = vip;
        api.store().addPhoto(me);
        return new OldScreensApp(api, me);
    }

    public void stop() throws IOException {
        api.stop();
    }

    public OldScreensEndpoints.Data data() {
        return OldScreensEndpoints.data(store);
    }

    /** Starts the app as a returning member: the launcher activity, then the screens it opens. */
    public Activity openMain() {
        AppRun.storeSignedInUser(me.id, me.authSecret);
        try {
            return AppRun.launch();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            return (T) AppRun.start(intent);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies come from the stand-in's threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** The first shown text view below root with this exact text, or null. */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView shown(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the nearest clickable view that holds the view, and runs what the tap posts. */
    public static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
