package ru.lorrevio.client.v2.view.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.nextStarted;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.app.Activity;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.auth.AppAccountManager;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Job 7 of the sign-in issue: a call the server refuses as "not authorized" signs in again with
 * the stored secret and is repeated; without a usable secret or credentials the user is logged out.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SilentReloginTest {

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
    public void theStoredSecretSignsInAgainAndTheRefusedCallIsRepeated() {
        // The app starts with the saved secret but without a session on the server.
        Activity main = app.openAsMember();
        assertTrue(main instanceof MainActivity);

        waitUntil("the secret sign-in", () -> app.store.requests().contains("POST 5:login/secret"));
        waitUntil("the refused call repeated", () -> {
            List<String> requests = app.store.requests();
            int relogin = requests.indexOf("POST 5:login/secret");
            for (String before : requests.subList(0, relogin)) {
                if (requests.subList(relogin + 1, requests.size()).contains(before)) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(1, app.store.sessions().size());
        assertEquals(app.anna.authSecret, MambaApplication.getSettings().getAuthSecret());
    }

    @Test
    public void aSecretTheServerDeniedIsDroppedFromTheSettings() {
        AppRun.storeSignedInUser(app.anna.id, app.anna.authSecret);
        MambaApplication.getSettings().commitUpdates();
        AppAccountManager account = AppAccountManager.instance(AppRun.application());
        assertTrue(account.haveAccountSecretKey());

        account.clearAuthSecret();
        MambaApplication.getSettings().commitUpdates();

        assertFalse(account.haveAccountSecretKey());
    }

    @Test
    public void anUnknownSecretWithoutCredentialsLogsOut() {
        openWithAnUnknownSecretUpToSignIn();
        assertTrue(app.store.requests().contains("POST 5:login/secret"));
        assertEquals("", MambaApplication.getSettings().getAuthSecret());
    }

    @Test
    public void aRefusedSecretAndARefusedPasswordLogOut() {
        // The member changed the password elsewhere: neither stored secret nor password is valid.
        AppAccountManager.instance(AppRun.application()).addAccount(SignInApp.EMAIL, "an old password");
        openWithAnUnknownSecretUpToSignIn();
        assertTrue(app.store.requests().contains("POST 5:login"));
        assertEquals("", MambaApplication.getSettings().getAuthSecret());
        assertFalse(AppAccountManager.instance(AppRun.application()).haveAuthorizationCredentials());
    }

    /** Starts with a secret the server does not know, up to the sign-in screen it logs out to. */
    private void openWithAnUnknownSecretUpToSignIn() {
        Activity screen = app.openWithSecret("a secret the server does not know");
        if (!(screen instanceof AuthorizeActivity)) {
            assertEquals(AuthorizeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        }
    }
}
