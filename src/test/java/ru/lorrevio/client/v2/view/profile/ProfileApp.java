package ru.lorrevio.client.v2.view.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.ProfileEndpoints;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Test helper: the API stand-in with a signed-in member "Anna" (one photo), the app started as
 * Android starts it (AppRun), and ways to open screens, wait for replies and find views. Test
 * classes use @LazyApplication(ON), so the stand-in starts before the app.
 */
public final class ProfileApp {

    public final ApiStandIn api;
    public final StandInStore store;
    public final StandInStore.Account me;

    private ProfileApp(ApiStandIn api, StandInStore.Account me) {
        this.api = api;
        this.store = api.store();
        this.me = me;
    }

    public static ProfileApp start() throws IOException {
        ApiStandIn api = ApiStandIn.start();
        StandInStore.Account me = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        api.store().addPhoto(me);
        return new ProfileApp(api, me);
    }

    public void stop() throws IOException {
        api.stop();
    }

    public ProfileEndpoints.ProfileData data() {
        return ProfileEndpoints.data(store);
    }

    public StandInStore.Account member(String email, String name, String gender, boolean withPhoto) {
        StandInStore.Account account = store.addAccount(email, "secret2", name, gender, "1993-06-15");
        if (withPhoto) {
            store.addPhoto(account);
        }
        return account;
    }

    /** Starts the app as a returning member: the launcher activity, then the main screen it opens. */
    public MainActivity openMain() {
        try {
            AppRun.storeSignedInUser(store, me);
            return (MainActivity) AppRun.launch();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** From the main screen, the profile of the account, as the app opens a profile. */
    public ProfileActivityStub openProfile(MainActivity main, StandInStore.Account account) {
        MambaNavigationUtils.openProfile(main, account.id, false);
        ProfileActivityStub profile = (ProfileActivityStub) follow(main);
        waitUntil("the profile of " + account.name, () -> texts(profile).contains(account.name));
        return profile;
    }

    /** Builds and resumes the activity the given one started last. */
    public static Activity follow(Activity from) {
        final Intent[] next = new Intent[1];
        waitUntil("a screen started by " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        try {
            Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
            AppRun.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app's looper until the condition holds (replies come from other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            AppRun.settle();
        }
    }

    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        for (String text : AppRun.visibleTexts(activity.getWindow().getDecorView())) {
            out.append(text).append('\n');
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && fragment.getView() != null) {
                for (String text : AppRun.visibleTexts(fragment.getView())) {
                    out.append(text).append('\n');
                }
            }
        }
        return out.toString();
    }

    /** The shown dialog fragment of the activity, or null. */
    public static DialogFragment dialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && fragment.getView() != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
