package ru.lorrevio.client.v2.view.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.findOnScreen;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.follow;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.tap;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.tapText;
import static ru.lorrevio.client.v2.view.settings.SettingsApp.text;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.SettingsEndpoints;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.controlles.ControllersProvider;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.realstatus.VerificationController;
import ru.lorrevio.client.v2.view.activities.BaseActivity;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;
import ru.lorrevio.client.v2.view.settings.SettingsActivity;
import ru.lorrevio.client.v2.view.settings.SettingsApp;

/**
 * Job 4: verifying as a real user from the settings' verification entry: by phone (prefixes,
 * request, code), by photo (the gesture, the picture taken and sent for moderation), through
 * Telegram and a social account, and the password check.
 */
@RunWith(AppTestRunner.class)
public class VerificationTest {

    private SettingsApp app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private VerificationActivity openVerification() {
        SettingsActivity settings = app.openSettings(R.id.category_verification);
        tap(settings.findViewById(R.id.category_verification));
        VerificationActivity verification = follow(settings);
        // The method list loads after the screen opens, so the phone entry's text is the sign that
        // the screen is ready.
        waitUntil("the methods", () -> findOnScreen(verification, "Confirm your phone number") != null);
        return verification;
    }

    /**
     * Walks the subtree depth first, parents before children, and appends every shown EditText to
     * found, which it also returns; the list is in view-tree order.
     */
    private static List<EditText> editTexts(View root, List<EditText> found) {
        if (root instanceof EditText && root.isShown()) {
            found.add((EditText) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                editTexts(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Types the number into the phone field and asks for the code. */
    private void sendNumber(VerificationActivity verification, String number) {
        tapText(verification, "Confirm your phone number");
        // findViewById returns null until the number form is in the tree, so the null check comes
        // before the visibility check.
        waitUntil("the phone field", () -> verification.findViewById(R.id.form_phone_input_widget) != null
                && verification.findViewById(R.id.container).isShown());
        List<EditText> fields = editTexts(verification.findViewById(R.id.form_phone_input_widget), new ArrayList<>());
        // The number goes into the last shown field of the widget. Only 9001234567 is typed, yet
        // the tests expect 79001234567 as the pending phone and +79001234567 as the SMS recipient.
        // An empty field list would throw here.
        fields.get(fields.size() - 1).setText(number);
        tap(verification.findViewById(R.id.method_button));
    }

    /** Sends the number and waits for the code field; the code the stand-in sent to the phone. */
    private String requestCode(VerificationActivity verification, String number) {
        sendNumber(verification, number);
        waitUntil("the code field", () -> verification.findViewById(R.id.real_code) != null
                && verification.findViewById(R.id.real_code).isShown());
        // The newest outbox entry is taken as the SMS for this request, so nothing else may send
        // mail between the request and this read.
        StandInStore.Mail sms = app.store.outbox().get(app.store.outbox().size() - 1);
        assertEquals("+79001234567", sms.to);
        return sms.text;
    }

    @Test
    public void thePhoneIsConfirmedWithTheCodeSent() {
        VerificationActivity verification = openVerification();
        String code = requestCode(verification, "9001234567");
        assertEquals("79001234567", app.mine().pendingPhone);

        ((EditText) verification.findViewById(R.id.code_text)).setText(code);

        // No button is tapped after the code is entered: the wait relies on the screen acting on
        // the text alone.
        waitUntil("the result", () -> "Your phone number is confirmed".equals(text(verification, R.id.description)));
        assertTrue(app.mine().phoneConfirmed);
    }

    @Test
    public void aWrongCodeIsRefused() {
        VerificationActivity verification = openVerification();
        String code = requestCode(verification, "9001234567");

        ((EditText) verification.findViewById(R.id.code_text)).setText("0000".equals(code) ? "1111" : "0000");

        waitUntil("the wrong code alert", () -> findOnScreen(verification, "Wrong code") != null);
        assertFalse(app.mine().phoneConfirmed);
    }

    @Test
    public void aNumberTheServerRefusesShowsItsMessage() {
        VerificationActivity verification = openVerification();
        sendNumber(verification, "91234");

        waitUntil("the invalid number dialog", () -> findOnScreen(verification, "This phone number is not valid") != null);
        assertNull(app.mine().pendingPhone);
    }

    /** A service that lists no phone prefixes: the confirm button leaves the number screen as it is. */
    @Test
    public void withNoPhonePrefixesConfirmDoesNothing() {
        // Set before the screen opens, so the prefix list it loads is already empty.
        SettingsEndpoints.data(app.store).phonePrefixesListed = false;
        VerificationActivity verification = openVerification();
        tapText(verification, "Confirm your phone number");
        waitUntil("the number screen", () -> verification.findViewById(R.id.container) != null
                && verification.findViewById(R.id.container).isShown());

        tap(verification.findViewById(R.id.method_button));
        // The form is still shown and no number is pending, which is how "does nothing" is
        // checked.
        assertTrue(verification.findViewById(R.id.container).isShown());
        assertNull(app.mine().pendingPhone);
    }

    /** The gesture to repeat, the camera allowed when asked, a picture taken and sent: moderation. */
    @Test
    public void thePhotoWithTheGestureGoesToModeration() {
        VerificationActivity verification = openVerification();
        tapText(verification, "Confirm with a photo");

        waitUntil("the gesture", () -> verification.findViewById(R.id.start_button) != null
                && verification.findViewById(R.id.start_button).isShown());
        // The account on the server already has a gesture by the time the start button shows.
        assertNotNull(app.mine().gesture);
        tap(verification.findViewById(R.id.start_button));

        waitUntil("the camera screen", () -> verification.findViewById(R.id.start_camera) != null
                && verification.findViewById(R.id.start_camera).isShown());
        // The camera feature is declared before the tap so that the screen finds a camera on the
        // shadow device.
        shadowOf(verification.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        tap(verification.findViewById(R.id.start_camera));
        // Permissions are granted on the shadow application before the pending request is
        // answered, so later permission checks agree with the granted answer.
        shadowOf(verification.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRun.answerPermissionRequest(verification, PackageManager.PERMISSION_GRANTED);
        waitUntil("the capture button", () -> verification.findViewById(R.id.capture_camera).isShown());
        tap(verification.findViewById(R.id.capture_camera));
        waitUntil("the photo to send", () -> verification.findViewById(com.wamba.client.R.id.send_button).isEnabled());
        tap(verification.findViewById(com.wamba.client.R.id.send_button));

        waitUntil("the screen closed", verification::isFinishing);
        // Three signs of success are checked: the screen finishing, its toast, and the account's
        // photo status on the server.
        assertEquals("Photo sent for checking", ShadowToast.getTextOfLatestToast());
        assertEquals("moderation", app.mine().photoStatus);
    }

    @Test
    public void telegramOpensTheConfirmationLink() {
        VerificationActivity verification = openVerification();
        tapText(verification, "Confirm with Telegram");

        waitUntil("the link opened", () -> {
            // peek leaves the intent queued, so the getNextStartedActivity call below still finds
            // it.
            Intent next = shadowOf(verification).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        // The link's start parameter is the current user's account id.
        assertEquals("https://t.me/stand_in_verification_bot?start=" + app.me.id,
                shadowOf(verification).getNextStartedActivity().getDataString());
    }

    /** The social verification the controller sends; a social account confirms one profile only. */
    @Test
    public void aSocialAccountConfirmsOneProfileOnly() throws Exception {
        VerificationActivity verification = openVerification();
        // The controller call needs the screen's ViewMediator, which BaseActivity keeps in the
        // private field mMediator; getDeclaredField throws if that field is renamed.
        Field field = BaseActivity.class.getDeclaredField("mMediator");
        field.setAccessible(true);
        ViewMediator mediator = (ViewMediator) field.get(verification);
        VerificationController controller = ControllersProvider.getInstance().getController(VerificationController.class);
        // Holds callback names in arrival order; waiting on its size keeps the two requests one
        // after the other.
        final List<String> outcomes = new ArrayList<>();
        Callbacks.VerificationBySocialCallback callback = new Callbacks.VerificationBySocialCallback() {
            @Override
            public void onSuccess(String response) {
                outcomes.add("success");
            }

            @Override
            public void onSocialAccountAlreadyInUse() {
                outcomes.add("in use");
            }

            @Override
            public void onInvalidSocialAccount() {
                outcomes.add("invalid");
            }

            @Override
            public void onError(ProcessErrorInfo errorInfo) {
                outcomes.add("error");
            }
        };
        // "fb-token" is bound to another account, so the first request must answer "in use".
        // "fb-token-2" is given no account here, and the test expects it to succeed and confirm
        // the current user.
        StandInStore.Account other = app.store.addAccount("olga@example.org", "secret3", "Olga", "F", "1994-01-01");
        SettingsEndpoints.data(app.store).socialAccounts.put("fb-token", other.id);

        // The current user's own password goes with each request.
        controller.verificationBySocialAccessToken(mediator, "facebook", "fb-token", app.me.password, callback);
        waitUntil("the first answer", () -> outcomes.size() == 1);
        controller.verificationBySocialAccessToken(mediator, "facebook", "fb-token-2", app.me.password, callback);
        waitUntil("the second answer", () -> outcomes.size() == 2);

        assertEquals("in use", outcomes.get(0));
        assertEquals("success", outcomes.get(1));
        assertTrue(app.mine().socialConfirmed);
    }

    @Test
    public void thePasswordCheckAcceptsOnlyTheAccountsPassword() {
        MainActivity main = app.openMain();
        MambaNavigationUtils.openPasswordVerificationActivity(main);
        VerificationPasswordActivity screen = follow(main);
        waitUntil("the password field", () -> screen.findViewById(R.id.password_edit) != null);

        ((EditText) screen.findViewById(R.id.password_edit)).setText("wrong");
        tap(screen.findViewById(R.id.send_button));
        // A wrong password shows its message in description_msg and leaves the screen open.
        waitUntil("the error", () -> "Wrong password, try again".equals(text(screen, R.id.description_msg)));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.password_edit)).setText(app.me.password);
        tap(screen.findViewById(R.id.send_button));
        // The account's real password closes the screen, which is how acceptance is checked.
        waitUntil("the screen closed", screen::isFinishing);
    }
}
