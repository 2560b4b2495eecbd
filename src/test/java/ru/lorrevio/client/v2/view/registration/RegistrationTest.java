package ru.lorrevio.client.v2.view.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.findText;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.follow;
import static ru.lorrevio.client.v2.view.authorize.SignInApp.nextStarted;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.RuntimeEnvironment;

import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.authorize.AuthorizeActivity;
import ru.lorrevio.client.v2.view.authorize.ChooseAuthTypeDialog;
import ru.lorrevio.client.v2.view.authorize.SignInApp;
import ru.lorrevio.client.v2.view.formbuilder.CalendarFieldWidget;
import ru.lorrevio.client.v2.view.main.MainActivity;

/**
 * Job 4 of the sign-in issue: registering with the server-built form and landing signed in.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RegistrationTest {

    private SignInApp app;

    @Before
    public void setUp() throws IOException {
        app = SignInApp.start();
        // Both location permissions are granted before any screen opens, so the app's permission
        // checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void theFilledFormRegistersAndSignsIn() {
        AuthorizeActivity authorize = app.openAuthorize();
        ChooseAuthTypeDialog dialog = SignInApp.openOtherMethods(authorize);
        dialog.getDialog().findViewById(R.id.btn_email_reg).performClick();
        RegistrationActivity registration = (RegistrationActivity) follow(authorize);
        ViewGroup form = registration.findViewById(R.id.form_container);
        waitUntil("the registration form", () -> form.getChildCount() > 0);

        // type matches fields by their hint, so "Name" and "E-mail" must be the hints the server
        // form gives.
        type(form, "Name", "Olga");
        type(form, "E-mail", "olga@example.org");
        // The female choice is found by the app's own string, so the test holds in whatever
        // wording that resource has.
        findText(form, registration.getString(R.string.registration_form_female)).performClick();
        CalendarFieldWidget birth = find(form, CalendarFieldWidget.class);
        // The month is counted from zero, as in Android's date picker listener: 4 is May, which
        // the next line checks as 20 May 1996.
        birth.dateSetListener.onDateSet(null, 1996, 4, 20);
        assertNotNull(findText(form, "20 May 1996"));
        // The screen's own toolbar only: no window action bar with the app's name above it.
        assertNull(findText(registration.getWindow().getDecorView(), registration.getString(R.string.app_name)));
        assertTrue(registration.findViewById(R.id.register_button).isEnabled());

        registration.findViewById(R.id.register_button).performClick();

        // Only the started intent is checked, by class name; the main screen itself is not built.
        Intent main = nextStarted(registration);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        StandInStore.Account olga = app.store.findByLogin("olga@example.org");
        assertNotNull(olga);
        assertEquals(olga.authSecret, MambaApplication.getSettings().getAuthSecret());
        assertEquals("olga@example.org", MambaApplication.getSettings().getAccountLogin());
    }

    /** Types into the form's text field that shows the given name as its hint. */
    private static void type(View root, String name, String text) {
        // The walk does not stop at a match, so every EditText with this hint below root gets the
        // text.
        if (root instanceof EditText && name.contentEquals(((EditText) root).getHint())) {
            ((EditText) root).setText(text);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                type(((ViewGroup) root).getChildAt(i), name, text);
            }
        }
    }

    /** The first view of the type below root. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first in child order and counts root itself; it returns the first match
        // in that order, or null if none is found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
