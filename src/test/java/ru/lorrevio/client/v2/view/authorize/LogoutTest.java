/*
 * Drives logout from the account tab of a signed-in start. The first test checks that logout leads
 * to AuthorizeActivity, sends the logout call, ends every server session and clears the stored
 * secret and account name. The second checks that the cookies saved to preferences, once reloaded
 * into a new store, match what the live store holds after logout. The helper logOut opens the
 * profile tab, polls until the logout row is bound, taps it and confirms the dialog, then returns
 * the intent that came next.
 */
package ru.lorrevio.client.v2.view.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.nextStarted;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.api.retrofit.MambaCookieManager;
import ru.lorrevio.client.auth.AppAccountManager;

/**
 * Job 6 of the sign-in issue: logging out from the account tab.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LogoutTest {

    private SignInApp app;

    @Before
    public void setUp() throws IOException {
        app = SignInApp.start();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void logoutReturnsToTheSignInScreenWithTheAccountDataCleared() {
        // Credentials are added before launch so that the account name has a value to lose;
        // without this the assertNull at the end would pass even if logout did nothing.
        AppAccountManager.instance(RuntimeEnvironment.getApplication()).addAccount(SignInApp.EMAIL, SignInApp.PASSWORD);
        // openAsMember saves Anna's id and secret as the signed-in user and then launches the app,
        // returning the screen the launch screen opened.
        Activity main = app.openAsMember();
        Intent next = logOut(main);
        assertEquals(AuthorizeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.store.requests().contains("GET 5:logout"));
        assertTrue(app.store.sessions().isEmpty());
        assertEquals("", MambaApplication.getSettings().getAuthSecret());
        assertNull(AppAccountManager.instance(main).getAccountUserName());
    }

    @Test
    public void theCookiesThatLogoutDropsAreNotLoadedAgainAtTheNextStart() {
        Activity main = app.openAsMember();
        // Waits for a server session to exist first, so that logout has a session and cookies to
        // drop and the equality check below is not trivially met by an empty store.
        waitUntil("the session", () -> !app.store.sessions().isEmpty());
        logOut(main);
        assertTrue(app.store.sessions().isEmpty());

        // The next start builds a new cookie store from the cookies this one keeps in its
        // preferences, and must get what this run holds.
        MambaCookieManager.MambaCookieStore held = (MambaCookieManager.MambaCookieStore) MambaCookieManager.getInstance().getCookieStore();
        // The wrapper hands back the live store's preferences whatever name or mode is asked for,
        // so the new store loads exactly what this run saved.
        MambaCookieManager.MambaCookieStore loaded = new MambaCookieManager.MambaCookieStore(new ContextWrapper(main) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                return held.prefs;
            }
        });
        // Both sides are turned into sorted string lists, so cookie order does not matter, but a
        // cookie present on one side only makes the lists differ.
        assertEquals(cookies(held), cookies(loaded));
    }

    /** Taps the account tab's logout and confirms it; the screen that comes next. */
    private static Intent logOut(Activity main) {
        main.findViewById(R.id.app_menu_profile).performClick();
        // A one-element array lets the lambda record the view it found, since a lambda can assign
        // only to array slots or fields, not to local variables.
        View[] logout = new View[1];
        // Polled because the profile tab builds its list asynchronously; logoutButton returns null
        // until the row exists.
        waitUntil("the logout button", () -> (logout[0] = logoutButton(main.getWindow().getDecorView())) != null);

        logout[0].performClick();
        // The latest dialog is the logout confirmation opened by the tap above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The two AlertDialog classes share no type that has getButton, so each is cast on its
        // own; any other dialog class throws ClassCastException.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // nextStarted polls until the main screen has started another activity and returns that
        // intent.
        return nextStarted(main);
    }

    private static List<String> cookies(CookieStore store) {
        return store.getCookies().stream().map(HttpCookie::toString).sorted().collect(Collectors.toList());
    }

    /** The logout row of the account list, scrolled into view. */
    private static View logoutButton(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == R.id.button_logout) {
            return root;
        }
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            // With one item the position is 0, with five it is 4; the scroll only takes effect
            // after layout, which is why the caller keeps polling.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = logoutButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
