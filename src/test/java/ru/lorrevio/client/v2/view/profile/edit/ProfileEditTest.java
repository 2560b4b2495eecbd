package ru.lorrevio.client.v2.view.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.profile.ProfileActivityStub;
import ru.lorrevio.client.v2.view.profile.ProfileApp;

/**
 * Job 4 of the profile issue: editing one's profile, opened from the own profile's edit button:
 * the settings and question group forms load, and a changed name is saved.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileEditTest {

    /**
     * A new helper is made for each test, so each test starts from a store that holds only Anna
     * and her photo.
     */
    private ProfileApp app;

    @Before
    public void setUp() throws IOException {
        app = ProfileApp.start();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void theFormsLoadAndAChangedNameIsSaved() {
        ProfileActivityStub profile = app.openProfile(app.openMain(), app.me);
        profile.findViewById(R.id.edit_button).performClick();
        ProfileEditActivity edit = (ProfileEditActivity) ProfileApp.follow(profile);
        // The form is built from server replies, so this runs the looper until a view showing Name
        // exists; findText gives null until then.
        ProfileApp.waitUntil("the personal form", () -> AppRun.findText(edit.getWindow().getDecorView(), "Name") != null);
        // The request log shows that the question groups were really fetched, not only that some
        // form appeared.
        assertTrue(app.store.requests().contains("GET 5:question_groups"));
        // The bar shows the screen's title once, without the app's name beside it.
        assertEquals(Arrays.asList("Edit profile", "Save"), AppRun.visibleTexts(edit.findViewById(R.id.toolbar)));

        // The Name label itself has no click listener, so the loop climbs its parents to the row
        // that opens the dialog; it expects some ancestor to have one.
        View nameRow = AppRun.findText(edit.getWindow().getDecorView(), "Name");
        while (!nameRow.hasOnClickListeners()) {
            nameRow = (View) nameRow.getParent();
        }
        nameRow.performClick();
        // The dialog fragment appears after the looper runs; dialog() is null until the fragment
        // has both a dialog and a view.
        ProfileApp.waitUntil("the name dialog", () -> ProfileApp.dialog(edit) != null);
        View dialog = ProfileApp.dialog(edit).getView();
        ((EditText) dialog.findViewById(R.id.description_entry)).setText("Anya");
        // Confirming the dialog only changes the form; the save action on the next line sends it.
        dialog.findViewById(R.id.right_button).performClick();
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save_action, 0);

        ProfileApp.waitUntil("the saved name", () -> "Anya".equals(app.me.name));
        assertEquals("Anya", app.data().answer("personal", "name", null));
    }
}
