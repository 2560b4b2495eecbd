package ru.lorrevio.client.v2.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.findText;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.follow;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.nextStarted;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.settle;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.AccountStateEndpoints;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.authorize.SignInApp;

/**
 * Job 5 of the sign-in issue: restoring the password with the server-built form.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RestorePasswordTest {

    /**
     * `openRestore` assigns this, so it stays null until a test calls that helper; the first test
     * uses it to deliver the returned intent.
     */
    private SignInApp app;
    private LoginActivity login;

    @Before
    public void setUp() throws IOException {
        // No screen opens here; each test opens the sign-in screen itself through `openRestore`,
        // with its own login text.
        app = SignInApp.start();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void theFormSendsANewPasswordToTheTypedLogin() throws Exception {
        RestorePasswordActivity restore = openRestore(SignInApp.EMAIL);
        // The server-built form's fields are placed inside page_data.
        ViewGroup form = restore.findViewById(R.id.page_data);
        // The login typed on the sign-in screen is already in the form's "id" field.
        assertNotNull(findText(form, SignInApp.EMAIL));

        restore.findViewById(R.id.btn_get_password).performClick();

        // The restore screen reports its outcome by launching the login screen with a message
        // extra, not by returning a result.
        Intent back = nextStarted(restore);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The address in the message is masked, so the check looks for the masked form.
        assertTrue(back.getStringExtra(LoginActivity.EXTRA_MESSAGE).contains("a***@example.org"));
        // Android brings back the login screen already open under the restore screen (singleTask
        // closes what is above it) and hands it the intent; it shows the message.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, restore.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Robolectric only records the started intent, so it is handed by hand to the login screen
        // opened earlier, as the system would do for a singleTask screen.
        login.onNewIntent(back);
        waitUntil("the message on the login screen", () -> findText(login.getWindow().getDecorView(), "a***@example.org") != null);
        // The store keeps sent mail in order, so the last entry is the one this restore sent.
        List<StandInStore.Mail> mail = app.store.outbox();
        assertEquals(SignInApp.EMAIL, mail.get(mail.size() - 1).to);
        assertEquals("Your new password", mail.get(mail.size() - 1).subject);
    }

    @Test
    public void anUnknownEmailSaysThereIsNoSuchProfile() {
        RestorePasswordActivity restore = openRestore("nobody@example.org");
        restore.findViewById(R.id.btn_get_password).performClick();

        Intent back = nextStarted(restore);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The unknown-login message must equal the app's own string resource exactly.
        assertEquals(restore.getString(R.string.restore_profile_not_exist), back.getStringExtra(LoginActivity.EXTRA_MESSAGE));
        assertTrue(app.store.outbox().isEmpty());

        // The bar shows the back button that its code handles.
        assertTrue(AppRun.navigationButton(restore.findViewById(R.id.toolbar)).isShown());
    }

    @Test
    public void aFailedSendShowsTheErrorPageAndRetryBringsTheFormBack() {
        RestorePasswordActivity restore = openRestore(SignInApp.EMAIL);
        // Failure is switched on only after the form has loaded, so only the send fails.
        AccountStateEndpoints.setSignInDown(app.store, true);
        restore.findViewById(R.id.btn_get_password).performClick();

        // The failure is shown on the restore screen; no login screen opens as if it were sent.
        View errorPage = restore.findViewById(R.id.page_error);
        waitUntil("the error page", errorPage::isShown);
        // settle gives a late-started login screen the chance to show up before the check that
        // none was started.
        settle();
        assertNull(shadowOf(restore).getNextStartedActivity());
        assertTrue(app.store.outbox().isEmpty());

        // Failure is switched off again before retry, so the retried load succeeds.
        AccountStateEndpoints.setSignInDown(app.store, false);
        restore.findViewById(R.id.error_retry_button).performClick();
        View progress = restore.findViewById(R.id.page_progress);
        // The form counts as back only when the data container is shown and both the error and
        // progress pages are hidden.
        waitUntil("the form again", () -> restore.findViewById(R.id.page_data_container).isShown()
                && !errorPage.isShown() && !progress.isShown());
    }

    /** On the sign-in screen: the login typed, then the "forgot password" link, up to its form. */
    private RestorePasswordActivity openRestore(String typedLogin) {
        // A fresh sign-in screen each time, kept in `login` for the test that needs it later.
        login = app.openLogin();
        ((EditText) login.findViewById(R.id.login)).setText(typedLogin);
        TextView restoreLink = login.findViewById(R.id.restore);
        Spanned text = (Spanned) restoreLink.getText();
        // The link is a span inside the TextView's text, so the first ClickableSpan is found and
        // its onClick is called with the TextView, as a tap on the link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(restoreLink);

        RestorePasswordActivity restore = (RestorePasswordActivity) follow(login);
        ViewGroup form = restore.findViewById(R.id.page_data);
        // The form is filled from the server's reply, so the test waits until it has children.
        waitUntil("the restore form", () -> form.getChildCount() > 0);
        return restore;
    }
}
