/*
 * Checks the rate-the-app prompt. Ten calls of VoteTrigger.trigger with the rating checker must
 * show a dialog, and none must show when the settings record a refusal for the current build. Each
 * test signs in and launches the main screen. It then resets the checker's static count and the
 * recorded dialogs, so only the test's own calls count.
 */
package ru.lorrevio.client.v2.utils.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.util.VoteUtils;

/** Job 7: the rate-the-app prompt shows when its checker agrees, and not after a refusal. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VoteTriggerTest {

    private ApiStandIn api;
    private FragmentActivity main;

    @Before
    public void openMainScreen() throws Exception {
        api = ApiStandIn.start();
        StandInStore.Account account = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        AppRun.storeSignedInUser(account.id, account.authSecret);
        main = (FragmentActivity) AppRun.launch();
        // The count is static and outlives each test, so it is cleared after the launch.
        RateVoteChecker.count = 0;
        // Clears the dialogs seen so far, so getLatestDialog only reports ones shown by this test.
        ShadowDialog.reset();
    }

    @After
    public void stopApi() throws Exception {
        api.stop();
    }

    @Test
    public void tenthRatingEventShowsThePrompt() {
        // Nine calls stay below the threshold; the tenth one brings the dialog.
        rate(9);
        assertNull(ShadowDialog.getLatestDialog());

        rate(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you like Lorrevio?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void noPromptAfterTheUserSaidNoForThisVersion() {
        MambaApplication.getSettings().setVoteState(VoteUtils.VoteState.NOT_WANT);
        // Using the same build that the trigger compares against makes the refusal apply to this
        // version.
        MambaApplication.getSettings().setLastVoteAppVersion(VoteTrigger.appBuild);
        MambaApplication.getSettings().commitUpdates();

        rate(10);

        assertNull(ShadowDialog.getLatestDialog());
    }

    private void rate(int times) {
        for (int i = 0; i < times; i++) {
            VoteTrigger.trigger(main, VoteTrigger.RATE_CHECKER);
        }
        // Runs the posted work, so any dialog is already showing before the assertions.
        AppRun.settle();
    }
}
