package ru.lorrevio.client.v2.view.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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
import ru.lorrevio.client.v2.view.authorize.AuthorizeActivity;
import ru.lorrevio.client.v2.view.main.MainActivity;
import ru.lorrevio.client.v2.view.menu.bottombar.BottomNavigationView;
import ru.lorrevio.client.v2.view.rating.RatingFragment;

/** Job 1: the start from the launcher leads a new user to sign in and a signed-in one to encounters. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchTest {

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
    public void newUserLandsOnAuthorize() throws Exception {
        Activity screen = AppRun.launch();

        assertEquals(AuthorizeActivity.class, screen.getClass());
    }

    @Test
    public void storedUserLandsOnEncountersWithTheBottomBar() throws Exception {
        StandInStore.Account account = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        AppRun.storeSignedInUser(account.id, account.authSecret);

        Activity screen = AppRun.launch();

        assertEquals(MainActivity.class, screen.getClass());
        View bar = screen.findViewById(R.id.bottomBar);
        assertTrue(bar.isShown());
        assertEquals(1, ((BottomNavigationView) bar).getCurrentItemPosition());
        Fragment shown = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof RatingFragment);
    }
}
