/*
 * Covers signing in through a social network from the sign-in screen, which setUp opens with its
 * vendor slots already filled. Slots 1 and 2 must hand off to the Google and VK SDK screens. A
 * Google result that carries no account must show an error and leave the screen open. Slot 3 opens
 * AuthorizeSocialActivity on the vendor's web page, and a redirect carrying a code must sign in
 * and start the main screen.
 */
package ru.lorrevio.client.v2.view.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.AppRun.waitUntil;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.findText;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.nextStarted;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.socialButton;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.AccountStateEndpoints;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Job 3 of the sign-in issue: signing in through a social network.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SocialSignInTest {

    private SignInApp app;
    /**
     * Opened in setUp, after openAuthorize has waited for slot 1 to fill, so each test can tap a
     * slot straight away.
     */
    private AuthorizeActivity authorize;

    @Before
    public void setUp() throws IOException {
        app = SignInApp.start();
        authorize = app.openAuthorize();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void googleAndVkHandOverToTheirSdks() {
        socialButton(authorize, R.id.social_button_1).performClick();
        // Only the package prefix is checked, so the test does not depend on which activity class
        // inside the SDK is started.
        assertTrue(nextStarted(authorize).getComponent().getClassName().startsWith("com.google.android.gms.auth"));

        // Robolectric's getNextStartedActivity removes the intent it returns, so this read sees
        // VK's intent and not Google's again.
        socialButton(authorize, R.id.social_button_2).performClick();
        assertTrue(nextStarted(authorize).getComponent().getClassName().startsWith("com.vk.api.sdk"));
    }

    @Test
    public void aFailedGoogleSignInShowsAnErrorAndTheScreenStays() {
        socialButton(authorize, R.id.social_button_1).performClick();
        // The Google intent is kept so the result below can be delivered as the answer to that
        // exact request.
        Intent google = nextStarted(authorize);

        // Google's screen comes back without an account, as it does when its sign-in fails.
        shadowOf(authorize).receiveResult(google, Activity.RESULT_OK, new Intent());

        // The error text is looked up through the app's resources, so the check holds in whatever
        // language the string is translated to.
        waitUntil("the error", () -> findText(authorize.getWindow().getDecorView(),
                authorize.getString(R.string.error_unknown_try_begin)) != null);
        // isFinishing stays false, which shows the failure did not close the screen.
        assertFalse(authorize.isFinishing());
    }

    @Test
    public void theCodeInTheRedirectOfTheWebPageSignsIn() {
        // Google, VK, then OK in the third slot.
        socialButton(authorize, R.id.social_button_3).performClick();
        Intent open = nextStarted(authorize);
        // Built by hand from the started intent, because Robolectric records the start but does
        // not run the activity.
        AuthorizeSocialActivity social = Robolectric.buildActivity(AuthorizeSocialActivity.class, open).setup().get();
        WebView page = social.findViewById(R.id.webview);
        // The last URL the WebView loaded tells which vendor page opened; the message of the
        // assertion shows that URL if it fails.
        String vendorPage = shadowOf(page).getLastLoadedUrl();
        assertTrue(vendorPage, vendorPage.contains("/oauth/odnoklassniki/"));

        // What the vendor's page does once the user has signed in there: redirect with a code.
        String code = AccountStateEndpoints.issueOauthCode(app.store, app.anna);
        // Calling the client directly plays the redirect the vendor page would trigger, without
        // any real network.
        boolean handled = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://ok.example/return?provider=odnoklassniki&code=" + code);

        assertTrue(handled);
        // The main screen is started by the social activity, not by the sign-in screen, so its
        // shadow is the one read.
        Intent main = nextStarted(social);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(app.store.requests().contains("POST 5:oauth/auth/code"));
        // The secret the code exchange returns for Anna is the one kept in the settings.
        assertEquals(app.anna.authSecret, MambaApplication.getSettings().getAuthSecret());
    }
}
