/*
 * Each test starts OldScreensApp for a non-VIP member and signs in, so the application context is
 * ready to build intents. declared() asserts that a screen resolves through the package manager
 * before returning its intent. In the complaint test, a low vote in InviteVoteDialog starts
 * RateComplaintActivity, and sending text there makes the server record the stars and message. The
 * other tests check that an EditDialogFragment keeps its title through recreation, that a promo
 * banner opens its click URL, and that the +1 screen stores the RATE state.
 */
package ru.lorrevio.client.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.ui.OldScreensApp.shown;
import static ru.lorrevio.client.ui.OldScreensApp.tap;
import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.model.promo.PromoMambaBanner;
import ru.lorrevio.client.model.promo.PromoMambaResponse;
import ru.lorrevio.client.stubs.OldScreensEndpoints;
import ru.lorrevio.client.ui.OldScreensApp;
import ru.lorrevio.client.ui.fragment.dialog.EditDialogFragment;
import ru.lorrevio.client.ui.fragment.dialog.InviteVoteDialog;
import ru.lorrevio.client.util.GPlusVoteUtils;

/**
 * Job 4 of the older screens issue: the promo, Google +1 and rating complaint screens are declared,
 * open with the extras their code reads and do what they are for.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OlderActivitiesTest {

    private OldScreensApp app;
    private Context context;

    @Before
    public void setUp() throws IOException {
        app = OldScreensApp.start(false);
        context = app.signIn();
    }

    @After
    public void tearDown() throws IOException {
        app.stop();
    }

    /**
     * resolveActivity returns null for a screen missing from the manifest; the assertion message
     * then names that screen.
     */
    private Intent declared(Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        assertNotNull(screen.getSimpleName() + " is declared", context.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    @Test
    public void aLowVoteOpensTheComplaintScreenWhichSendsTheRating() {
        // A bare FragmentActivity hosts the dialog, so the activity the dialog starts can be read
        // from the host's shadow.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InviteVoteDialog.newInstance().show(host.getSupportFragmentManager(), "vote");
        // The dialog only appears once its fragment transaction runs, so the test waits rather
        // than reading it at once.
        waitUntil("the vote dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog vote = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second star is the low vote. Confirming it with the positive button must start the
        // complaint screen rather than any other.
        tap(vote.findViewById(R.id.dialog_vote_star_2));
        tap(vote.getButton(DialogInterface.BUTTON_POSITIVE));

        Intent complaint = shadowOf(host).getNextStartedActivity();
        assertEquals(declared(RateComplaintActivity.class).getComponent(), complaint.getComponent());
        // Opening the captured intent hands the complaint screen the extras the dialog put in,
        // including the vote.
        RateComplaintActivity screen = OldScreensApp.open(complaint);
        ((EditText) screen.findViewById(R.id.text)).setText("Too many ads");
        tap(screen.findViewById(R.id.btn_send));

        // Waits until the server has recorded a rating. It must carry the 2 stars chosen in the
        // dialog and the typed text, and the screen must then finish itself.
        waitUntil("the rating received", () -> !app.data().ratings.isEmpty());
        OldScreensEndpoints.Rating rating = app.data().ratings.get(0);
        assertEquals(2, rating.stars);
        assertEquals("Too many ads", rating.message);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theEditDialogIsShownAgainWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        EditDialogFragment edit = EditDialogFragment.newInstance(text -> { });
        edit.setTitle("Album name");
        edit.show(host.get().getSupportFragmentManager(), "edit");
        // Idling the main looper commits the show transaction; without it there would be no
        // fragment to restore after recreate.
        shadowOf(host.get().getMainLooper()).idle();

        // recreate destroys and rebuilds the activity. The fragment manager restores the dialog
        // under the tag "edit", and its view must still show the title.
        host.recreate();
        DialogFragment shown = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("edit");
        assertNotNull(findText(shown.requireView(), "Album name"));
    }

    @Test
    public void thePromoScreenListsTheStoredBannersAndOpensOne() {
        PromoMambaBanner banner = new PromoMambaBanner();
        banner.title = "Try our dating quiz";
        banner.launchKey = "org.example.quiz";
        banner.urlClick = "https://example.org/quiz";
        PromoMambaResponse promo = new PromoMambaResponse();
        promo.banners = Collections.singletonList(banner);
        MambaApplication.getSettings().setPromoMamba(promo);
        // The promo is committed to the settings before the screen opens, because the screen reads
        // its banners from there.
        MambaApplication.getSettings().commitUpdates();

        PromoActivity screen = OldScreensApp.open(declared(PromoActivity.class));
        // Tapping the banner title must start an ACTION_VIEW intent for the banner's urlClick; the
        // launchKey is not what is checked.
        tap(shown(screen, "Try our dating quiz"));

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/quiz", opened.getDataString());
    }

    @Test
    public void theGooglePlusScreenRemembersTheRating() {
        GPlusRateActivity screen = OldScreensApp.open(declared(GPlusRateActivity.class));
        // One tap on the +1 button must update both GPlusVoteUtils and the vote state in the
        // settings.
        tap(screen.findViewById(R.id.btn_gplus_rate));

        assertTrue(GPlusVoteUtils.isGPlusRated());
        assertEquals(GPlusVoteUtils.GPlusVoteState.RATE, MambaApplication.getSettings().getGPlusVoteState());
    }
}
