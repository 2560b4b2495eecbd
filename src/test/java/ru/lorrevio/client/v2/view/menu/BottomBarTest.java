package ru.lorrevio.client.v2.view.menu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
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
import ru.lorrevio.client.v2.view.profile.account.AccountFragment;
import ru.lorrevio.client.v2.view.rating.RatingFragment;
import ru.lorrevio.client.v2.view.vivacity.VivacityFragment;

/** Job 2: the bottom bar switches between contacts, encounters, activity and account. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BottomBarTest {

    private ApiStandIn api;

    @Before
    public void startApi() throws Exception {
        api = ApiStandIn.start();
    }

    @After
    public void stopApi() throws Exception {
        api.stop();
    }

    @Test
    public void tabsSwitchTheScreen() throws Exception {
        StandInStore.Account account = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        AppRun.storeSignedInUser(account.id, account.authSecret);
        Activity main = AppRun.launch();

        assertTrue(tap(main, R.id.app_menu_message) instanceof ContactsFragment);
        assertTrue(tap(main, R.id.app_menu_vivacity) instanceof VivacityFragment);
        assertTrue(tap(main, R.id.app_menu_profile) instanceof AccountFragment);
        assertTrue(tap(main, R.id.app_menu_top100) instanceof RatingFragment);
    }

    private static Fragment tap(Activity activity, int itemId) {
        activity.findViewById(itemId).performClick();
        AppRun.settle();
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
