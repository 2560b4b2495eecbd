package ru.lorrevio.client.v2.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.nextStarted;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.settle;
import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.AccountStateEndpoints;
import ru.lorrevio.client.v2.view.authorize.SignInApp;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Job 2 of the sign-in issue: signing in with e-mail and password.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginTest {

    private SignInApp app;
    private LoginActivity login;

    @Before
    public void setUp() throws IOException {
        app = SignInApp.start();
        // Each test gets a fresh login screen from a freshly started app.
        login = app.openLogin();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void rightCredentialsOpenTheMainScreenAndAreStored() {
        signIn(SignInApp.EMAIL, SignInApp.PASSWORD);

        // nextStarted gives the intent the login screen launched; its component names the screen
        // that comes next.
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.anna.authSecret, MambaApplication.getSettings().getAuthSecret());
        assertEquals(app.anna.id, MambaApplication.getSettings().getUserID());
    }

    @Test
    public void aWrongPasswordIsSentOnceShowsTheErrorAndSignsNobodyIn() {
        signIn(SignInApp.EMAIL, "wrong-password");

        // The screen's own message for refused credentials, after one request only.
        waitUntil("the error", () -> findText(login.getWindow().getDecorView(), "Wrong login or password") != null);
        // settle lets pending work finish, so a second request, if one were sent, would already be
        // in the log when the requests are counted.
        settle();
        assertEquals(1, Collections.frequency(app.store.requests(), "POST 5:login"));
        assertTrue(login.findViewById(R.id.btn_signin).isEnabled());
        // An empty stored secret means no member is signed in.
        assertTrue(MambaApplication.getSettings().getAuthSecret().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyPasswordKeepsSignInOffAndSendsNothing() {
        ((EditText) login.findViewById(R.id.login)).setText(SignInApp.EMAIL);
        // settle lets the button's enabled state catch up with the text change.
        settle();
        Button signIn = login.findViewById(R.id.btn_signin);
        // With only the login typed, the button stays disabled.
        assertFalse(signIn.isEnabled());

        // The user taps "Sign in": a touch down and up (performClick would pass over the disabled state).
        long now = SystemClock.uptimeMillis();
        // Both events land at the same point inside the button with the same timestamps, as a
        // quick tap would.
        signIn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        signIn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();

        // No login request reached the store.
        assertFalse(app.store.requests().contains("POST 5:login"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void retryOnTheErrorPageBringsTheFormBack() {
        AccountStateEndpoints.setSignInDown(app.store, true);
        signIn(SignInApp.EMAIL, SignInApp.PASSWORD);
        View errorPage = login.findViewById(R.id.page_error);
        waitUntil("the error page", errorPage::isShown);

        login.findViewById(R.id.error_retry_button).performClick();

        // These checks run right after the click with no waiting, so the form must come back at
        // once.
        assertFalse(errorPage.isShown());
        assertTrue(login.findViewById(R.id.page_data_container).isShown());
        assertTrue(login.findViewById(R.id.btn_signin).isEnabled());
    }

    private void signIn(String email, String password) {
        ((EditText) login.findViewById(R.id.login)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        Button signIn = login.findViewById(R.id.btn_signin);
        // The button must be enabled once both boxes are filled; otherwise the click below would
        // test nothing.
        assertTrue(signIn.isEnabled());
        signIn.performClick();
        // The wait is on the store's request log, not on the screen, so each caller chooses what
        // to wait for next.
        waitUntil("the sign-in request", () -> app.store.requests().contains("POST 5:login"));
        assertNotNull(login);
    }
}
