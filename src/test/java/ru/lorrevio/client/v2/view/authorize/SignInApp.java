package ru.lorrevio.client.v2.view.authorize;

import static ru.lorrevio.client.AppRun.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

import org.robolectric.Robolectric;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.login.LoginActivity;

/**
 * Test helper of the sign-in screens: the API stand-in with one member, the app started as Android
 * starts it (LaunchActivity, then the screens it opens), and ways to wait and to find views.
 */
public final class SignInApp {

    public static final String EMAIL = "anna@example.org";
    public static final String PASSWORD = "secret1";

    public final ApiStandIn api;
    public final StandInStore store;
    public final StandInStore.Account anna;

    private SignInApp(ApiStandIn api) {
        this.api = api;
        this.store = api.store();
        this.anna = store.addAccount(EMAIL, PASSWORD, "Anna", "F", "1995-04-02");
    }

    public static SignInApp start() throws IOException {
        return new SignInApp(ApiStandIn.start());
    }

    public void stop() throws IOException {
        api.stop();
    }

    /** A new user's start: the launch screen opens the sign-in screen, which loads its options. */
    public AuthorizeActivity openAuthorize() {
        AuthorizeActivity authorize = (AuthorizeActivity) launch();
        waitUntil("the sign-in options", () -> socialButton(authorize, R.id.social_button_1) != null);
        return authorize;
    }

    /** A returning member's start (the saved secret), up to the screen the launch screen opens. */
    public Activity openAsMember() {
        return openWithSecret(anna.authSecret);
    }

    public Activity openWithSecret(String secret) {
        AppRun.storeSignedInUser(anna.id, secret);
        return launch();
    }

    /** AppRun.launch: the launcher activity, its permission request declined, then what it opens. */
    private static Activity launch() {
        try {
            return AppRun.launch();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** From the sign-in screen: "other methods", then "sign in with email". */
    public LoginActivity openLogin() {
        AuthorizeActivity authorize = openAuthorize();
        ChooseAuthTypeDialog dialog = openOtherMethods(authorize);
        dialog.getDialog().findViewById(R.id.btn_email_auth).performClick();
        return (LoginActivity) follow(authorize);
    }

    /** Signs in on the e-mail sign-in screen and opens the main screen it leads to. */
    public Activity signInToMain() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.login)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.btn_signin).performClick();
        return follow(login);
    }

    public static ChooseAuthTypeDialog openOtherMethods(AuthorizeActivity authorize) {
        authorize.findViewById(R.id.btn_other).performClick();
        waitUntil("the other methods dialog", () -> findFragment(authorize, ChooseAuthTypeDialog.Companion.getTAG()) != null);
        return (ChooseAuthTypeDialog) findFragment(authorize, ChooseAuthTypeDialog.Companion.getTAG());
    }

    /** The vendor icon in one of the three social slots, or null while they still spin. */
    public static View socialButton(Activity activity, int slotId) {
        ViewGroup slot = activity.findViewById(slotId);
        return slot == null || slot.getChildCount() == 0 ? null : slot.getChildAt(0);
    }

    public static Fragment findFragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Builds and shows the activity started last (by any screen or by the application). */
    public static Activity follow(Activity from) {
        Intent next = nextStarted(from);
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    public static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil("a screen started by " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }


    /** Lets the app run for a while (replies that should not change anything). */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The first shown view below root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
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
}
