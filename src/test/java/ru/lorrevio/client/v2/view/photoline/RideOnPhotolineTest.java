/*
 * Checks the photoline screen, which is reached from the main screen's activity tab on an
 * EncountersApp started per test with a balance of 50 coins. openPhotoline opens the tab and waits
 * for the offer. It then waits until the tab's mediator reports available photos and the balance
 * has loaded, runs a hook from the caller, and taps the offer. vivacityMediator reads that
 * mediator out of the tab's fragment by reflection. One test publishes a post and checks the
 * stored photoline entry, the balance and the screen closing. The other empties the photos before
 * the tap and expects the photo requirements to be listed.
 */
package ru.lorrevio.client.v2.view.photoline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.settle;
import static ru.lorrevio.client.v2.view.rating.EncountersApp.waitUntil;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.EncountersEndpoints;
import ru.lorrevio.client.v2.view.chat.MessengerApp;
import ru.lorrevio.client.v2.view.fragments.BaseFragment;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.rating.EncountersApp;
import ru.lorrevio.client.v2.view.vivacity.VivacityFragment;
import ru.lorrevio.client.v2.view.vivacity.VivacityFragmentMediator;

/** Issue 7, job 4: putting one's photo on the photoline (RideOnPhotolineActivity). */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RideOnPhotolineTest {

    /**
     * Created fresh for each test; enc.app gives the own account and its balance.
     */
    private EncountersApp enc;

    @Before
    public void startApi() throws Exception {
        enc = EncountersApp.start();
        // Enough for the 5 coins of the preselected pack, fewer than its 100 showings.
        enc.app.me.balance = 50;
    }

    @After
    public void stopApi() throws Exception {
        enc.stop();
    }

    @Test
    public void theOptionsLoadAndTheChosenOneIsPublished() {
        MainActivity main = enc.openMain();
        RideOnPhotolineActivity photoline = openPhotoline(main, () -> { });
        waitUntil("the photoline options", () -> photoline.findViewById(R.id.txt_counts_spinner) != null
                && ((Spinner) photoline.findViewById(R.id.txt_counts_spinner)).getSelectedItem() != null);
        Spinner packs = photoline.findViewById(R.id.txt_counts_spinner);
        // The options reply holds two packs; the preselected one is shown as 100 showings for 5.
        assertEquals(2, packs.getCount());
        assertTrue(((TextView) packs.getSelectedView()).getText().toString().startsWith("100 showings for 5"));

        ((EditText) photoline.findViewById(R.id.message)).setText("Hello, photoline");
        // The fab publishes the selected pack together with the typed message.
        photoline.findViewById(R.id.fab).performClick();
        waitUntil("the photo on the photoline", () -> !enc.data().photoline.isEmpty());

        EncountersEndpoints.EncountersData.Post post = enc.data().photoline.get(0);
        assertEquals(enc.app.me.id, post.accountId);
        assertEquals(enc.app.me.mainPhoto().id, post.photoId);
        assertEquals("Hello, photoline", post.message);
        // 50 coins less the pack's 5 leaves 45.
        assertEquals(45, enc.app.me.balance);
        // Publishing also closes the screen.
        waitUntil("the photoline screen to close", photoline::isFinishing);
    }

    @Test
    public void withNoPhotoAllowedTheScreenListsWhatAPhotoNeeds() {
        MainActivity main = enc.openMain();
        // The photos are gone by the time the screen asks for the options (e.g. deleted meanwhile).
        RideOnPhotolineActivity photoline = openPhotoline(main, () -> enc.app.me.photos.clear());
        // Both requirement lines must appear: the wait looks for one and the assertion below for
        // the other.
        waitUntil("the requirements", () -> AppRun.findText(photoline.findViewById(android.R.id.content),
                "Your face must be clearly visible.") != null);
        assertTrue(AppRun.findText(photoline.findViewById(android.R.id.content),
                "Add a photo of yourself to get on the photoline.") != null);
    }

    /** Taps the activity tab's photoline offer once its options and the balance are in; before the tap runs first. */
    private RideOnPhotolineActivity openPhotoline(MainActivity main, Runnable beforeTap) {
        // Switches the main screen to the activity tab.
        main.findViewById(R.id.app_menu_vivacity).performClick();
        waitUntil("the activity tab", () -> main.findViewById(R.id.recyclerView) != null);
        View list = main.findViewById(R.id.recyclerView);
        waitUntil("the photoline offer", () -> AppRun.findText(list, "Put your photo on the photoline") != null);
        // What the tap opens depends on the photoline options and on the own balance, as their replies
        // left them (VivacityFragmentMediator.onPhotolinePromoClick): wait until both have loaded.
        VivacityFragmentMediator vivacity = vivacityMediator(main);
        // Comparing with 50 ties the wait to the balance set in startApi having reached the
        // settings.
        waitUntil("the photoline options and the balance", () -> vivacity.photosAvailability
                == VivacityFragmentMediator.PhotolinePhotosAvailability.Available
                && MambaApplication.getSettings().getUserBalance() == 50);
        // Lets pending work run before the offer's view is looked up again for the tap.
        settle();
        View offer = AppRun.findText(list, "Put your photo on the photoline");
        // The found text view need not be clickable itself, so the loop climbs to the nearest
        // ancestor that has a click listener.
        while (!offer.hasOnClickListeners()) {
            offer = (View) offer.getParent();
        }
        // The hook runs after every wait, so whatever it changes goes unseen by the checks above
        // but is seen by what the tap starts.
        beforeTap.run();
        offer.performClick();

        // The started photoline activity is taken as the running screen.
        return (RideOnPhotolineActivity) MessengerApp.follow(main);
    }

    /**
     * Finds the VivacityFragment among the activity's fragments and reads its mMediator field by
     * reflection; fails the test if the tab is absent or the field cannot be read.
     */
    private static VivacityFragmentMediator vivacityMediator(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VivacityFragment) {
                try {
                    // getDeclaredField only searches the class it is called on, so the lookup goes
                    // through BaseFragment, which declares the field.
                    Field field = BaseFragment.class.getDeclaredField("mMediator");
                    field.setAccessible(true);
                    return (VivacityFragmentMediator) field.get(fragment);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("No activity tab shown");
    }
}
