/*
 * Each test builds a bare FragmentActivity under Robolectric with setup(), which runs it to the
 * resumed state. It then acts on the activity and lets AppRun.settle() run the queued main-thread
 * work before asserting. Two tests show the app's AlertDialog fragment, one of them across a saved
 * and restored activity. The third measures InterestsFlowLayout set as the activity's content.
 */
package ru.lorrevio.client.v2.view.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.ui.OldScreensApp.tap;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.profile.view.InterestsFlowLayout;
import ru.lorrevio.client.v2.view.support.dialog.AlertDialog;

/**
 * The app's own dialog of the v2 screens, with each list type and after its process is restored,
 * and the interests flow layout with padding.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SupportViewsTest {

    @Test
    public void aMultiChoiceDialogOpens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlertDialog languages = new AlertDialog.Builder(host, AlertDialog.TYPE_LIST_MULTI_CHOICE)
                .setTitle("Languages")
                .setListItems(Arrays.asList("English", "French"))
                .setRightButton("Done", null)
                .build();
        // show() only queues the fragment transaction; without the settle() after it,
        // requireView() below would throw because the dialog has no view yet.
        languages.show(host.getSupportFragmentManager(), "languages");
        AppRun.settle();

        assertNotNull(findText(languages.requireView(), "Languages"));
    }

    @Test
    public void aDialogRestoredInANewProcessClosesOnItsButton() {
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        // A non-null right-button listener is given so that there is something for the restored
        // dialog to have lost.
        new AlertDialog.Builder(first.get(), AlertDialog.TYPE_TEXT)
                .setTitle("Photo deleted")
                .setRightButton("OK", view -> { })
                .build()
                .show(first.get().getSupportFragmentManager(), "note");
        AppRun.settle();
        Bundle state = new Bundle();
        // The bundle holds the fragment manager's state, so the dialog under tag "note" is
        // recreated from it when the new activity is set up.
        first.saveInstanceState(state);
        // A new process starts without the listeners the dialog parked in memory.
        AlertDialog.listenerHolders.clear();

        FragmentActivity restored = Robolectric.buildActivity(FragmentActivity.class).setup(state).get();
        // A dialog that was not restored gives null here, and the test then fails with a
        // NullPointerException on the next line.
        AlertDialog note = (AlertDialog) restored.getSupportFragmentManager().findFragmentByTag("note");
        tap(note.requireView().findViewById(R.id.right_button));

        assertNull(restored.getSupportFragmentManager().findFragmentByTag("note"));
    }

    @Test
    public void theInterestsFlowTakesTheWholeWidthWithPadding() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InterestsFlowLayout interests = new InterestsFlowLayout(host);
        interests.setPadding(24, 0, 24, 0);
        host.setContentView(interests);
        AppRun.settle();

        View content = host.findViewById(android.R.id.content);
        // The content frame is the parent that setContentView placed the layout in, so equal
        // widths mean the 24-pixel side padding did not narrow the layout.
        assertEquals(content.getWidth(), interests.getWidth());
    }
}
