/*
 * Covers work the app does without a screen. The startup service launched during openMain is found
 * among the started-service intents and run by hand until it stops itself. Payment pushes are fed
 * to the messaging service to change the balance and VIP flag the app keeps. The push helper
 * builds a fresh messaging service each time and delivers a data message with recipient, type and
 * JSON data. The third push targets another member and must leave both values as they were.
 */
package ru.lorrevio.client.v2.view.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.lorrevio.client.AppRun.waitUntil;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.AppTestRunner;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.gcm.FcmMessagingService;
import ru.lorrevio.client.service.StartupDataService;
import ru.lorrevio.client.v2.view.settings.SettingsApp;

/**
 * Job 7: at start the app runs StartupDataService, which consumes the pending Google Play
 * purchases (none can be had under Robolectric) and stops; a payment push adds the coins to the
 * balance and turns VIP on. The application is created on first use, in the app's main process
 * (WorkManager runs the push's work only there).
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartupPurchasesTest {

    private SettingsApp app;

    @Before
    public void setUp() throws Exception {
        app = SettingsApp.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void theStartupServiceConsumesPendingPurchasesAndStops() {
        app.openMain();
        Intent started = null;
        // Drains every started-service intent and keeps the last one naming StartupDataService. A
        // null from getNextStartedService ends the loop.
        for (Intent intent; (intent = shadowOf(AppRun.application()).getNextStartedService()) != null; ) {
            if (StartupDataService.class.getName().equals(intent.getComponent().getClassName())) {
                started = intent;
            }
        }
        assertNotNull("StartupDataService started at the app's start", started);

        // The recorded intent is used to build and start the service here, with start id 1, since
        // the intent alone only records that it was started.
        ServiceController<StartupDataService> service = Robolectric.buildService(StartupDataService.class, started)
                .create().startCommand(0, 1);

        waitUntil("the service stopped", () -> shadowOf(service.get()).isStoppedBySelf());
        // No recorded request may contain purchase/, so nothing was sent to the purchase endpoints
        // while consuming.
        for (String request : app.store.requests()) {
            assertFalse(request, request.contains("purchase/"));
        }
    }

    private static void push(int recipientId, String data) {
        Map<String, String> payload = new HashMap<>();
        payload.put("recipientId", String.valueOf(recipientId));
        payload.put("type", "service_delivery_status");
        payload.put("data", data);
        // A new service per push. onMessageReceived is called directly with a message built in the
        // same shape the app reads.
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("stand-in@fcm.example").setData(payload).build());
    }

    @Test
    public void aPaymentPushUpdatesTheBalanceAndTheVipFlag() {
        app.openMain();
        // The balance is read after openMain so any value loaded at start is included. A 100-coin
        // push must then give exactly before plus 100.
        float before = MambaApplication.getSettings().getUserBalance();
        assertFalse(MambaApplication.getSettings().isVIPUser());

        push(app.me.id, "{\"service\": \"coins\", \"amount\": 100}");
        waitUntil("the coins added", () -> MambaApplication.getSettings().getUserBalance() == before + 100);

        push(app.me.id, "{\"service\": \"vip\", \"amount\": 7}");
        waitUntil("VIP on", () -> MambaApplication.getSettings().isVIPUser());

        // me.id + 1 names a different recipient. After settle runs pending work, the balance must
        // still be before plus 100 and VIP must still be on.
        push(app.me.id + 1, "{\"service\": \"coins\", \"amount\": 50}");
        AppRun.settle();
        assertEquals(before + 100, MambaApplication.getSettings().getUserBalance(), 0f);
        assertTrue(MambaApplication.getSettings().isVIPUser());
    }
}
