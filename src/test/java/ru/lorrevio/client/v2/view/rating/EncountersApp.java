package ru.lorrevio.client.v2.view.rating;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.EncountersEndpoints;
import ru.lorrevio.client.v2.view.adapters.encounters.EncountersRegistry;
import ru.lorrevio.client.v2.view.chat.MessengerApp;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Test helper of the encounters part: the API stand-in with a signed-in member "Anna" (through the
 * chat part's MessengerApp, which starts the app as Android does), members to show her, and waits
 * that let the app's animations run.
 */
public final class EncountersApp {

    public final MessengerApp app;

    private EncountersApp(MessengerApp app) {
        this.app = app;
    }

    public static EncountersApp start() throws IOException {
        // Retrofit delivers replies on the main thread, as on a device, only on a "Dalvik" VM.
        System.setProperty("java.vm.name", "Dalvik");
        // The cards registry is static: empty, as in a new process, not holding an earlier test's cards.
        EncountersRegistry.clearAll();
        EncountersRegistry.setProfileId(0);
        EncountersRegistry.setRequestPrefs(null);
        return new EncountersApp(MessengerApp.start());
    }

    public void stop() throws IOException {
        app.stop();
    }

    public EncountersEndpoints.EncountersData data() {
        return EncountersEndpoints.data(app.store);
    }

    /** From the app's start to the main screen, whose first tab is encounters. */
    public MainActivity openMain() {
        return app.openMain();
    }

    /** The encounters screen of the main screen once its first card is shown. */
    public static RatingFragment encounters(MainActivity main) {
        try {
            waitUntil("the encounters cards", () -> {
                RatingFragment fragment = ratingFragment(main);
                return fragment != null && fragment.mRatingSwipeView != null
                        && fragment.mRatingSwipeView.getSelectedView() != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the screen:\n" + AppRun.describe(main), e);
        }
        return ratingFragment(main);
    }

    private static RatingFragment ratingFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RatingFragment) {
                return (RatingFragment) fragment;
            }
        }
        return null;
    }

    /** The top card's view. */
    public static View topCard(RatingFragment fragment) {
        return fragment.mRatingSwipeView.getSelectedView();
    }

    /** Taps a button of the top card. */
    public static void tapOnTopCard(RatingFragment fragment, int id) {
        View button = topCard(fragment).findViewById(id);
        assertNotNull(button);
        button.performClick();
        settle();
    }

    /** Whether the top card shows this member's name (before the age). */
    public static boolean topCardShows(RatingFragment fragment, String name) {
        View card = topCard(fragment);
        TextView nameAndAge = card == null ? null : (TextView) card.findViewById(R.id.age);
        return nameAndAge != null && nameAndAge.isShown() && nameAndAge.getText().toString().startsWith(name);
    }

    /** Taps the button with this text in the dialog the app shows last. */
    public static void tapInDialog(FragmentActivity activity, String text) {
        waitUntil("a dialog with " + text, () -> dialogButton(activity, text) != null);
        dialogButton(activity, text).performClick();
        settle();
    }

    private static View dialogButton(FragmentActivity activity, String text) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    View found = AppRun.findText(dialog.getWindow().getDecorView(), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The activity the given one started last, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper, its clock moving on so that animations end, for a short while. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }
}
