/*
 * Launches the app with ACTION_VIEW intents for various links and checks which screen comes up for
 * a signed-in user. Before each test an account is added to the API's store, and its id and auth
 * secret are stored as the signed-in user. stopApi stops the API after each test. Both profile
 * links must open the profile stub with member id 5. The contacts link must open the contacts tab
 * of the main screen. The search link and an unknown path must both open the RatingFragment tab.
 */
package ru.lorrevio.client.v2.utils.initialization.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.v2.view.contacts.ContactsFragment;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.profile.ProfileActivityStub;
import ru.lorrevio.client.v2.view.profile.ProfileFragment;
import ru.lorrevio.client.v2.view.rating.RatingFragment;

/** Job 4: a link that the app takes opens its screen. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeepLinkTest {

    private ApiStandIn api;

    @Before
    public void signIn() throws Exception {
        api = ApiStandIn.start();
        StandInStore.Account account = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        // Must come after addAccount, because it stores the id and auth secret that call returned.
        AppRun.storeSignedInUser(account.id, account.authSecret);
    }

    @After
    public void stopApi() throws Exception {
        api.stop();
    }

    @Test
    public void profileLinkOpensThatProfile() throws Exception {
        Activity screen = AppRun.launch(link("https://dating.example/profile/5"));

        assertEquals(ProfileActivityStub.class, screen.getClass());
        // The default of 0 makes a missing extra fail the test instead of passing it.
        assertEquals(5, screen.getIntent().getIntExtra(ProfileFragment.EXTRA_ANKETA_ID, 0));
    }

    @Test
    public void myLinkToAProfileOpensThatProfile() throws Exception {
        // The member is named by the goto parameter, where mb5 in /members/mb5 must give id 5.
        Activity screen = AppRun.launch(link("https://dating.example/my?goto=/members/mb5"));

        assertEquals(ProfileActivityStub.class, screen.getClass());
        assertEquals(5, screen.getIntent().getIntExtra(ProfileFragment.EXTRA_ANKETA_ID, 0));
    }

    @Test
    public void contactsLinkOpensTheContactsTab() throws Exception {
        // A link on the m. host must be taken as well.
        Activity screen = AppRun.launch(link("https://m.dating.example/contacts"));

        assertEquals(MainActivity.class, screen.getClass());
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof ContactsFragment);
    }

    @Test
    public void searchLinkOpensTheEncountersTab() throws Exception {
        // The search path must land on the same RatingFragment tab as a plain start.
        Activity screen = AppRun.launch(link("https://dating.example/search"));

        assertEquals(MainActivity.class, screen.getClass());
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof RatingFragment);
    }

    @Test
    public void unknownLinkStartsAsUsual() throws Exception {
        Activity screen = AppRun.launch(link("https://dating.example/nowhere"));

        assertEquals(MainActivity.class, screen.getClass());
        // An unknown path must still start normally, with RatingFragment in the container.
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof RatingFragment);
    }

    private static Intent link(String url) {
        AppRun.application();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
