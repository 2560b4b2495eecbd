package ru.lorrevio.client.v2.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.api.ServerInfo;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.controlles.callbacks.Callbacks;
import ru.lorrevio.client.v2.controlles.callbacks.error.ProcessErrorInfo;
import ru.lorrevio.client.v2.controlles.profile.ProfileController;
import ru.lorrevio.client.v2.controlles.settings.SettingsController;
import ru.lorrevio.client.v2.network.api.data.ILogin;
import ru.lorrevio.client.v2.network.api.data.IMyIncognito;
import ru.lorrevio.client.v2.network.api.error.ApiError;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

// MambaApplication.onCreate needs the whole app; the test sets the context, settings and server it
// would set. The API stand-in answers for the app's API hosts.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MambaNetworkManagerTest {

    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        // The app's host is Android: Retrofit hands replies to the main thread, as there, only on
        // a "Dalvik" VM (set before Retrofit is first used in this JVM, whichever test runs first).
        System.setProperty("java.vm.name", "Dalvik");
        api = ApiStandIn.start();
        MambaApplication.context = RuntimeEnvironment.getApplication();
        MambaApplication.settings = new SettingsManager(MambaApplication.context);
        ServerInfo.getInstance().init(MambaApplication.context);
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    @Test
    public void callsGoToTheServerThroughApi5AndApi6AndTheParsedResultsReachTheControllersCallbacks() throws Exception {
        StandInStore.Account anna = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        anna.incognito = true;

        Reply<ILogin> login = new Reply<>();
        MambaNetworkManager.getInstance().login(anna.login, "secret1", "1", "device", login).execute();
        assertTrue(login.await().isAuthorized());

        ViewMediator<Object> mediator = new ViewMediator<Object>() {
            @Override public void onMediatorCreate() {}
            @Override public void onMediatorDestroy() {}
            @Override public void onMediatorStart() {}
            @Override public void onMediatorStop() {}
        };

        Received<IProfile> profile = new Received<>();
        new ProfileController().getProfile(mediator, profile);
        assertEquals(anna.id, profile.await().getId());
        assertEquals("Anna", profile.await().getName());

        Received<IMyIncognito> incognito = new Received<>();
        new SettingsController().getIncognito(mediator, incognito);
        assertTrue(incognito.await().isOn());
    }

    /**
     * Waits as the app gets its replies: where Retrofit posts them to the main thread (as on
     * Android), they arrive only while the main looper runs, so it runs while waiting.
     */
    static boolean arrives(CountDownLatch done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.await(20, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;
    }

    /** The manager's own callback: the parsed data, or the error. */
    static class Reply<T> implements ApiResponseCallback<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        private T data;
        private ApiError error;

        @Override
        public void onApiResponse(T data) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void onError(ApiError error) {
            this.error = error;
            done.countDown();
        }

        T await() throws InterruptedException {
            assertTrue("no reply from the server", arrives(done));
            assertEquals(null, error);
            return data;
        }

        ApiError awaitError() throws InterruptedException {
            assertTrue("no reply from the server", arrives(done));
            return error;
        }
    }

    /** A controller's callback. */
    static class Received<T> implements Callbacks.ObjectCallback<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        private T data;
        private ProcessErrorInfo error;

        @Override
        public void onObjectReceived(T data) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void onError(ProcessErrorInfo errorInfo) {
            this.error = errorInfo;
            done.countDown();
        }

        T await() throws InterruptedException {
            assertTrue("no reply from the server", arrives(done));
            assertEquals(null, error);
            return data;
        }
    }
}
