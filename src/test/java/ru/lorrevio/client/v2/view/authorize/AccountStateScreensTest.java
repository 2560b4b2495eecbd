/*
 * Tests the screens opened for account-state API errors, mostly starting from a signed-in main
 * screen. Each test signs in through the SignInApp created in setUp and opens one screen with
 * MambaNavigationUtils or startActivityForResult. It takes that screen with follow, then checks
 * both the UI and what the server's store recorded through AccountStateEndpoints. The store side
 * covers migration step, consent time, deletion flag, support messages and the request log.
 * waitUntil polls for asynchronous replies, while settle and idleFor run posted main-thread work.
 * The support form test starts at the sign-in screen instead.
 */
package ru.lorrevio.client.v2.view.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.findText;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.follow;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.nextStarted;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.AccountStateEndpoints;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.view.aid.SupportFormActivity;
import ru.lorrevio.client.v2.view.blocking.BlockActivity;
import ru.lorrevio.client.v2.view.captcha.TrackerBlockActivity;
import ru.lorrevio.client.v2.view.captcha.TrackerUpdateActivity;
import ru.lorrevio.client.v2.view.email.confirmation.EmailConfirmationActivity;
import ru.lorrevio.client.v2.view.gdpr.GdprInfoActivity;
import ru.lorrevio.client.v2.view.migration.Greetup2WambaActivity;
import ru.lorrevio.client.v2.view.profile.ProfileApp;
import ru.lorrevio.client.v2.view.reject.RejectContentActivity;

/**
 * Job 8 of the sign-in issue: the screens that API errors open, each opened the way its error
 * strategy opens it from the signed-in main screen, each doing its own call.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountStateScreensTest {

    private SignInApp app;

    @Before
    public void setUp() throws IOException {
        app = SignInApp.start();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    private FragmentActivity main() {
        // Every test signs in anew through the SignInApp of setUp and gets the main screen.
        return (FragmentActivity) app.signInToMain();
    }

    @Test
    public void migrationOfferStartsAndWelcomeFinishesTheMigration() {
        FragmentActivity main = main();
        MambaNavigationUtils.openGreetup2Wamba(main, Greetup2WambaActivity.SCREEN_OFFER);
        // follow returns the activity that main started, which here is the offer screen.
        Activity offer = follow(main);
        // Opening the offer must by itself make the server record the migration as started.
        waitUntil("the migration start", () -> "started".equals(AccountStateEndpoints.migrationStep(app.store, app.anna)));
        assertNotNull(findText(offer.getWindow().getDecorView(), "new app"));

        MambaNavigationUtils.openGreetup2Wamba(main, Greetup2WambaActivity.SCREEN_WELCOME);
        Activity welcome = follow(main);
        // The welcome screen must move the stored step to finished before its button is pressed.
        waitUntil("the migration end", () -> "finished".equals(AccountStateEndpoints.migrationStep(app.store, app.anna)));
        welcome.findViewById(R.id.success_button).performClick();
        assertTrue(welcome.isFinishing());
        // The result code set on finish is what tells the caller the migration ended.
        assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
    }

    @Test
    public void migrationSignUpOpensTheOtherAppInTheStore() {
        FragmentActivity main = main();
        // A store app that shows app pages is installed.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.wamba.client"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store.example";
        storeApp.activityInfo.name = "store.example.Details";
        // Registering an activity for the market intent makes that intent resolvable through the
        // package manager.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        MambaNavigationUtils.openGreetup2WambaRegistrationActivity(main);
        Activity signUp = follow(main);

        signUp.findViewById(R.id.btn_signup).performClick();

        // nextStarted returns the intent the sign-up screen started, and it must carry the store
        // link unchanged.
        Intent opened = nextStarted(signUp);
        assertEquals("market://details?id=com.wamba.client", opened.getDataString());
    }

    @Test
    public void gdprConsentIsSentAndTheScreenCloses() {
        FragmentActivity main = main();
        MambaNavigationUtils.openGdprActivity(main);
        GdprInfoActivity gdpr = (GdprInfoActivity) follow(main);
        // The bar's cross opens the deletion dialog; its cancel leaves the member on the screen.
        AppRun.navigationButton(gdpr.findViewById(R.id.toolbar)).performClick();
        AppRun.settle();
        // The dialog is found through ProfileApp.dialog, and its cancel text is pressed.
        findText(ProfileApp.dialog(gdpr).getView(), gdpr.getString(R.string.delete_cancel)).performClick();
        AppRun.settle();
        // Null means the dialog was dismissed, while the screen itself stayed open.
        assertNull(ProfileApp.dialog(gdpr));
        assertFalse(gdpr.isFinishing());

        gdpr.findViewById(R.id.send_button).performClick();

        // The send goes to the server, so the close is awaited rather than checked at once.
        waitUntil("the screen to close", gdpr::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gdpr).getResultCode());
        // The store keeps the time of consent, and a value above zero means it was recorded.
        assertTrue(AccountStateEndpoints.consentGivenAt(app.store, app.anna) > 0);
    }

    @Test
    public void aGdprConsentThatFailsShowsAnErrorAndTheScreenStays() {
        FragmentActivity main = main();
        MambaNavigationUtils.openGdprActivity(main);
        GdprInfoActivity gdpr = (GdprInfoActivity) follow(main);
        // From here on the store fails GDPR calls, so the send below gets an error reply.
        AccountStateEndpoints.setGdprDown(app.store, true);

        gdpr.findViewById(R.id.send_button).performClick();

        // The unknown-error text must appear on the screen while it stays open.
        waitUntil("the error", () -> findText(gdpr.getWindow().getDecorView(),
                gdpr.getString(R.string.error_unknown_try_begin)) != null);
        assertFalse(gdpr.isFinishing());
    }

    @Test
    public void aGdprRejectionThatFailsShowsAnErrorAndTheScreenStays() {
        FragmentActivity main = main();
        MambaNavigationUtils.openGdprActivity(main);
        GdprInfoActivity gdpr = (GdprInfoActivity) follow(main);
        AccountStateEndpoints.setGdprDown(app.store, true);
        AppRun.navigationButton(gdpr.findViewById(R.id.toolbar)).performClick();
        AppRun.settle();

        // The dialog's left button deletes the account, which rejects the agreement.
        ProfileApp.dialog(gdpr).getView().findViewById(R.id.left_button).performClick();

        // A failed rejection must end the same way as a failed consent.
        waitUntil("the error", () -> findText(gdpr.getWindow().getDecorView(),
                gdpr.getString(R.string.error_unknown_try_begin)) != null);
        assertFalse(gdpr.isFinishing());
    }

    @Test
    public void emailConfirmationWaitsAndClosesOnceConfirmed() {
        FragmentActivity main = main();
        main.startActivityForResult(new Intent(main, EmailConfirmationActivity.class), 1);
        Activity confirmation = follow(main);
        // This entry in the store's request log shows that the screen asked the API about the
        // confirmation.
        waitUntil("the check", () -> app.store.requests().contains("GET 5:registration/confirm_email"));
        // A non-empty description means the reply has been shown.
        waitUntil("the description", () -> ((TextView) confirmation.findViewById(R.id.tv_description)).length() > 0);
        assertFalse(confirmation.isFinishing());

        // The confirmation is recorded in the store only after the first check has run.
        AccountStateEndpoints.confirmEmail(app.store, app.anna);
        // The screen asks again a minute later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        // The 61 idle seconds cover the repeat check, which now sees the confirmation and closes
        // the screen.
        waitUntil("the screen to close", confirmation::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirmation).getResultCode());
    }

    @Test
    public void captchaPageLoadsAndItsSuccessClosesTheScreen() {
        FragmentActivity main = main();
        main.startActivityForResult(TrackerUpdateActivity.getIntent(main), 10028);
        TrackerUpdateActivity captcha = (TrackerUpdateActivity) follow(main);
        WebView page = captcha.getWebView();
        waitUntil("the captcha page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The loaded captcha URL must carry the signed-in member's id.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("anketa_id=" + app.anna.id));

        // Navigating to a URL with action=success ends the captcha, and the screen finishes
        // without any wait.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://captcha.example/done?action=success");

        assertTrue(captcha.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(captcha).getResultCode());
    }

    @Test
    public void trackerBlockShowsTheCredentialsTheServerKnows() {
        FragmentActivity main = main();
        MambaNavigationUtils.openTrackerBlockScreen(main);
        TrackerBlockActivity block = (TrackerBlockActivity) follow(main);

        // The credentials view must show the member id that the server returned.
        waitUntil("the credentials", () -> findText(block.findViewById(R.id.tracker_block_credentials),
                String.valueOf(app.anna.id)) != null);
        // This log entry confirms the screen fetched the credentials itself.
        assertTrue(app.store.requests().contains("GET 5:credentials"));
    }

    @Test
    public void aDeletedAccountIsRestored() {
        FragmentActivity main = main();
        // The account is marked deleted in the store before the restore screen opens.
        AccountStateEndpoints.deleteAccount(app.store, app.anna);
        MambaNavigationUtils.openRestoreAccountActivity(main);
        BlockActivity block = (BlockActivity) follow(main);

        block.findViewById(R.id.restore).performClick();

        waitUntil("the screen to close", block::isFinishing);
        // The restore call must have cleared the deletion flag in the store.
        assertFalse(AccountStateEndpoints.isDeleted(app.store, app.anna));
    }

    @Test
    public void aBlockedProfileShowsItsReasonsAndTheConsentDate() {
        FragmentActivity main = main();
        main.startActivityForResult(new Intent(main, RejectContentActivity.class)
                .putExtra(RejectContentActivity.IN_BUNDLE_KEY_REJECT_CONTENT_TYPE, 4), RejectContentActivity.REQUEST_CODE);
        RejectContentActivity reject = (RejectContentActivity) follow(main);

        // The title must be there at once, while the reasons arrive later and are waited for.
        assertNotNull(findText(reject.findViewById(R.id.toolbar), reject.getString(R.string.reject_content_profile_title)));
        waitUntil("the reasons", () -> findText(reject.findViewById(R.id.reject_content_reasons_list),
                reject.getString(R.string.reject_content_reason_seventh)) != null);
        // The screen also asks for the GDPR status, as the request log shows.
        waitUntil("the consent status", () -> app.store.requests().contains("GET 6:gdpr/status"));
    }

    @Test
    public void theSupportFormOfTheSignInScreenSendsTheMessage() {
        // This test starts from the sign-in screen, not from main, so the form is reached without
        // signing in.
        AuthorizeActivity authorize = app.openAuthorize();
        authorize.findViewById(R.id.btn_support).performClick();
        SupportFormActivity support = (SupportFormActivity) follow(authorize);
        ((EditText) support.findViewById(R.id.name)).setText("Anna");
        ((EditText) support.findViewById(R.id.email)).setText(SignInApp.EMAIL);
        ((EditText) support.findViewById(R.id.description)).setText("I cannot sign in");

        support.findViewById(R.id.send_form_btn).performClick();

        waitUntil("the screen to close", support::isFinishing);
        // The success toast is checked only once the screen has closed.
        assertEquals(support.getString(R.string.support_form_request_send_success), ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> messages = AccountStateEndpoints.supportMessages(app.store);
        // The store keeps sent messages with their form fields, and message[text] holds the
        // description.
        assertEquals("I cannot sign in", messages.get(0).get("message[text]"));
    }
}
