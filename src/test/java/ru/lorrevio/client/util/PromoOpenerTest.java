package ru.lorrevio.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.v2.view.authorize.AuthorizeActivity;

/** The promo screen opens only for a signed-in user. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PromoOpenerTest {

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
    public void aNewUserGetsNoPromoScreen() throws Exception {
        FragmentActivity screen = (FragmentActivity) AppRun.launch();
        assertEquals(AuthorizeActivity.class, screen.getClass());

        MambaNavigationUtils.openPromoActivity(screen);
        AppRun.settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
