package ru.lorrevio.client.v2.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.R;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.util.MambaNavigationUtils;
import ru.lorrevio.client.v2.view.authorize.AuthorizeActivity;
import ru.lorrevio.client.v2.view.contacts.ContactsFragment;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.menu.bottombar.BottomNavigationItemView;
import ru.lorrevio.client.v2.view.menu.bottombar.BottomNavigationView;
import ru.lorrevio.client.v2.view.profile.account.AccountFragment;
import ru.lorrevio.client.v2.view.rating.RatingFragment;
import ru.lorrevio.client.v2.view.vivacity.VivacityFragment;

/**
 * Job 1 for a signed-in member: the launcher opens encounters with the bottom bar. Job 2: the bar
 * switches between contacts, encounters, activity and account. And the menu's plain opener opens
 * nothing without a signed-in member.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Text is measured with real fonts, so the account row's wallet wraps as it does on a device.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    @Config(qualifiers = "xxhdpi")
    public void tabsSwitchTheScreen() throws Exception {
        StandInStore.Account account = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        AppRun.storeSignedInUser(account.id, account.authSecret);
        Activity main = AppRun.launch();

        assertEquals(MainActivity.class, main.getClass());
        BottomNavigationView bar = main.findViewById(R.id.bottomBar);
        assertTrue(bar.isShown());
        // At 3x density a label is 10sp (30 px), as at every density.
        assertEquals(30f, ((BottomNavigationItemView) main.findViewById(R.id.app_menu_message)).titleView.getTextSize(), 0.01f);
        assertEquals(1, bar.getCurrentItemPosition());
        assertTrue(shown(main) instanceof RatingFragment);

        assertTrue(tap(main, R.id.app_menu_message) instanceof ContactsFragment);
        assertTrue(tap(main, R.id.app_menu_vivacity) instanceof VivacityFragment);
        assertTrue(tap(main, R.id.app_menu_profile) instanceof AccountFragment);
        assertTrue(tap(main, R.id.app_menu_top100) instanceof RatingFragment);
        // The account tab left and chosen again shows the account screen again.
        Fragment again = tap(main, R.id.app_menu_profile);
        assertTrue(again instanceof AccountFragment && again.isVisible());
        // The wallet's two lines stand whole in their row beside the verification icon.
        View wallet = main.findViewById(R.id.add_coins_text);
        assertTrue(wallet.getBottom() <= ((View) wallet.getParent()).getHeight());
        // The app's own route to the account (a deep link, a menu) while it shows finds it under its tag.
        MambaNavigationUtils.openAccount((FragmentActivity) main);
        AppRun.settle();
        assertSame(again, shown(main));
    }

    @Test
    public void aNewUserGetsNoPromoScreen() throws Exception {
        FragmentActivity screen = (FragmentActivity) AppRun.launch();
        assertEquals(AuthorizeActivity.class, screen.getClass());

        MambaNavigationUtils.openPromoActivity(screen);
        AppRun.settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static Fragment tap(Activity activity, int itemId) {
        activity.findViewById(itemId).performClick();
        AppRun.settle();
        return shown(activity);
    }

    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
