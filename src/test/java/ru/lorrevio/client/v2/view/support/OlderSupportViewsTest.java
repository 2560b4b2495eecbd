package ru.lorrevio.client.v2.view.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static ru.lorrevio.client.AppRun.findText;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.ui.OldScreensApp;
import ru.lorrevio.client.v2.view.profile.view.InterestsFlowLayout;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;

/**
 * The app's own dialog of the v2 screens with each list type, and the interests flow layout with
 * padding.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OlderSupportViewsTest {

    private OldScreensApp app;

    @Before
    public void setUp() throws IOException {
        app = OldScreensApp.start(false);
        app.signIn();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    @Test
    public void aMultiChoiceDialogOpens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialog languages = new AlertDialog.Builder(host, AlertDialog.TYPE_LIST_MULTI_CHOICE)
                .setTitle("Languages")
                .setListItems(Arrays.asList("English", "French"))
                .setRightButton("Done", null)
                .build();
        languages.show(host.getSupportFragmentManager(), "languages");
        AppRun.settle();

        assertNotNull(findText(languages.requireView(), "Languages"));
    }

    @Test
    public void theInterestsFlowTakesTheWholeWidthWithPadding() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InterestsFlowLayout interests = new InterestsFlowLayout(host);
        interests.setPadding(24, 0, 24, 0);
        host.setContentView(interests);
        AppRun.settle();

        View content = host.findViewById(android.R.id.content);
        assertEquals(content.getWidth(), interests.getWidth());
    }
}
