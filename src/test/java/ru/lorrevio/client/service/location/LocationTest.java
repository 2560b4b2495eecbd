/*
 * Covers two location cases. In the first, the app starts signed in with both location permissions
 * granted and a GPS fix at 59.94, 30.31; the test checks that the settings record a send time and
 * the latitude, and that the ApiStandIn account's city becomes "Saint Petersburg". In the second,
 * after a first start, the rationale flag is set on every startup permission, as after one denial.
 * A second launch through the launcher intent must then request permissions again.
 */
package ru.lorrevio.client.service.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLocationManager;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.util.PermissionsManager;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.StandInStore;

/**
 * Job 5: with location allowed, the start schedules the location worker, which stores the place
 * in the settings and sends it to the server.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LocationTest {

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
    public void workerStoresAndSendsTheLocation() throws Exception {
        // The account lives in the ApiStandIn store; storing its ID and auth secret makes the app
        // start as this signed-in member.
        StandInStore.Account account = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        AppRun.storeSignedInUser(account.id, account.authSecret);
        // Both the fine and coarse permissions are granted, so the start sees location as allowed.
        shadowOf(AppRun.application()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) AppRun.application()
                .getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(59.94);
        here.setLongitude(30.31);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        // The GPS provider is enabled and given a last known fix, so a reading is available even
        // before any update is simulated.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        AppRun.launch();
        // Polls for at most 150 rounds of 100 ms, about 15 s, until a send time is stored. Each
        // round re-delivers the fix to any listener registered meanwhile and settles queued work.
        for (int i = 0; i < 150 && MambaApplication.getSettings().getLastTimeLocationSent() == 0; i++) {
            locations.simulateLocation(here);
            AppRun.settle();
            Thread.sleep(100);
        }
        // A second wait, at most about 5 s, lets the server side catch up until the account shows
        // the expected city name.
        for (int i = 0; i < 50 && !"Saint Petersburg".equals(account.city.name); i++) {
            AppRun.settle();
            Thread.sleep(100);
        }

        assertTrue(MambaApplication.getSettings().getLastTimeLocationSent() > 0);
        // The stored latitude must match the fix within 0.001.
        assertEquals(59.94, MambaApplication.getSettings().getLocation().getLatitude(), 0.001);
        assertEquals("Saint Petersburg", account.city.name);
    }

    @Test
    public void aStartAfterOneDenialAsksForTheStartupPermissionsAgain() throws Exception {
        // The first start asks, and the user declines once.
        AppRun.launch();
        // Marks every startup permission with the rationale flag, which is the state a single
        // decline leaves.
        for (String permission : PermissionsManager.get().startupPermissions) {
            shadowOf(AppRun.application().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }

        Activity launcher = AppRun.start(AppRun.launcherIntent());
        // A non-null last requested permission means the second start asked again.
        assertNotNull(shadowOf(launcher).getLastRequestedPermission());
    }
}
