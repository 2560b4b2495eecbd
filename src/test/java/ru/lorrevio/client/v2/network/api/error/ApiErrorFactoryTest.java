/*
 * Checks how ApiErrorFactory turns failed API replies into ApiError values: the numeric type,
 * message, response data and resolve strategy each error carries. One test goes through
 * MambaNetworkManager against the API started in setUp; there ErrorReply catches the error and
 * arrives runs the main looper until it comes. The other tests build Retrofit responses and
 * exceptions by hand and pass them straight to createError. setUp sets the VM name property before
 * anything uses Retrofit. It also assigns the context before the settings and server info that are
 * built from it.
 */
package ru.lorrevio.client.v2.network.api.error;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;
import ru.lorrevio.client.MambaApplication;
import ru.lorrevio.client.api.ServerInfo;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.util.SettingsManager;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.MambaNetworkManager;
import ru.lorrevio.client.v2.network.api.data.IMyIncognito;
import ru.lorrevio.client.v2.network.api.data.holder.IMiniProfileHolder;
import ru.lorrevio.client.v2.network.api.error.data.SupportFormInvalidData;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.NetworkConnectionLostResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.NotAuthorizedResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.ShowSnackbarStrategy;
import ru.lorrevio.client.v2.network.api.error.resolve.custom.UserDeletedResolveErrorStrategy;
import ru.lorrevio.client.v2.network.api.retrofit.response.RetrofitErrorResponse;
import ru.lorrevio.client.v2.network.api.retrofit.response.v5.RetrofitResponseApi5;

// MambaApplication.onCreate needs the whole app; the test sets the context, settings and server it
// would set. The API stand-in answers for the app's API hosts.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiErrorFactoryTest {

    /**
     * Started afresh for each test and stopped in tearDown.
     */
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        // The app's host is Android: Retrofit hands replies to the main thread, as there, only on
        // a "Dalvik" VM (set before Retrofit is first used in this JVM, whichever test runs first).
        System.setProperty("java.vm.name", "Dalvik");
        api = ApiStandIn.start();
        MambaApplication.context = RuntimeEnvironment.getApplication();
        // Built from the context assigned just above, so these two lines must keep this order.
        MambaApplication.settings = new SettingsManager(MambaApplication.context);
        ServerInfo.getInstance().init(MambaApplication.context);
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    @Test
    public void anErrorCodeInAResponseReachesTheCallerWithTheStrategyItMapsTo() throws Exception {
        // Not signed in: Api5 answers 200 with errorCode 31, Api6 answers 401 with code "auth".
        ErrorReply<IMiniProfileHolder> api5 = new ErrorReply<>();
        // execute starts the call; the error comes back later through the callback, on the main
        // thread.
        MambaNetworkManager.getInstance().getMiniProfile(api5).execute();
        ErrorReply<IMyIncognito> api6 = new ErrorReply<>();
        MambaNetworkManager.getInstance().getIncognito(api6).execute();

        // Both API generations must land on type 31 and the not-authorized strategy, even though
        // their replies differ.
        for (ApiError error : new ApiError[]{api5.await(), api6.await()}) {
            assertEquals(31, error.getType());
            assertTrue(error.getLifecycleProxy() instanceof NotAuthorizedResolveErrorStrategy);
        }
    }

    @Test
    public void errorBodiesAndFailuresMapToTheirTypesAndStrategies() throws Exception {
        ApiErrorFactory factory = ApiErrorFactory.getInstance();

        // api6Error wraps every JSON body in the same 400 reply, so the differing types below come
        // from the body's code string, not from the HTTP status.
        ApiError removal = factory.createError(api6Error("{\"code\": \"user_account_is_in_process_of_permanent_removal\"}"));
        assertEquals(198, removal.getType());
        assertTrue(removal.getLifecycleProxy() instanceof UserDeletedResolveErrorStrategy);

        // The empty-album code maps to type 500, even though its status is 400.
        assertEquals(500, factory.createError(api6Error("{\"code\": \"photo_verification_its_me_album_is_empty\"}")).getType());

        ApiError invalid = factory.createError(api6Error(
                "{\"code\": \"request_invalid\", \"message\": \"Check the form\", \"data\": {\"fields\": [\"email\"]}}"));
        assertEquals(-2, invalid.getType());
        assertEquals("Check the form", invalid.getMessage());
        // The data object of request_invalid is parsed as SupportFormInvalidData, so its fields
        // array comes through as [email].
        SupportFormInvalidData data = (SupportFormInvalidData) ((RetrofitErrorResponse) invalid.getResponse()).getData();
        assertArrayEquals(new String[]{"email"}, data.getFields());

        // An Api5 body with field errors but no code is an internal error shown in a snackbar.
        RetrofitResponseApi5 fieldErrors = new Gson().fromJson("{\"errors\": {\"name\": \"Too short\"}}", RetrofitResponseApi5.class);
        // Response.success gives status 200, so the error can only be read from the parsed body.
        ApiError internal = factory.createError(Response.success(fieldErrors));
        assertEquals(-5, internal.getType());
        assertTrue(internal.getLifecycleProxy() instanceof ShowSnackbarStrategy);
        // Field errors stay reachable by field name through getExtraMessage.
        assertEquals("Too short", internal.getExtraMessage("name"));

        // A plain IOException, with no HTTP reply at all, maps to type -3, is marked blocking and
        // gets the connection-lost strategy.
        ApiError lost = factory.createError(new IOException("no route"));
        assertEquals(-3, lost.getType());
        assertTrue(lost.isBlocking());
        assertTrue(lost.getLifecycleProxy() instanceof NetworkConnectionLostResolveErrorStrategy);

        // SSLHandshakeException is itself an IOException, yet it must map to its own type -6 and
        // carry no strategy.
        ApiError ssl = factory.createError(new SSLHandshakeException("bad certificate"));
        assertEquals(-6, ssl.getType());
        assertNull(ssl.getLifecycleProxy());
    }

    @Test
    public void anApi5CallRefusedWithAnErrorBodyKeepsTheServersCode() {
        // An Api5 call answered 401 with the code and message in its body.
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .code(401)
                .message("Unauthorized")
                .protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("https://api.service-host.example/v5/profile/mini/").build())
                .build();
        // The JSON stays in the raw error body of a 401 reply, and the test expects the factory to
        // read errorCode and errorMessage from there.
        ApiError error = ApiErrorFactory.getInstance().createError(Response.<RetrofitResponseApi5>error(
                ResponseBody.create(MediaType.parse("application/json"), "{\"errorCode\": 31, \"errorMessage\": \"Sign in again\"}"), raw));
        assertEquals(31, error.getType());
        assertEquals("Sign in again", error.getMessage());
        assertTrue(error.getLifecycleProxy() instanceof NotAuthorizedResolveErrorStrategy);
    }

    /**
     * Builds a 400 reply to a request under /v6/ whose error body is the given JSON; the
     * RetrofitResponseApi5 type parameter only matches what createError accepts.
     */
    private static Response<RetrofitResponseApi5> api6Error(String json) {
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .code(400)
                .message("Bad Request")
                .protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("https://api.service-host.example/v6/profiles/my/").build())
                .build();
        return Response.error(ResponseBody.create(MediaType.parse("application/json"), json), raw);
    }

    /**
     * Waits as the app gets its replies: where Retrofit posts them to the main thread (as on
     * Android), they arrive only while the main looper runs, so it runs while waiting.
     */
    static boolean arrives(CountDownLatch done) throws InterruptedException {
        // Gives the reply at most ten seconds in all.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs whatever has been posted to the main looper, including the callback that counts
            // down the latch.
            shadowOf(Looper.getMainLooper()).idle();
            // Each round waits up to 20 ms, so the looper is idled again about every 20 ms until
            // the deadline.
            if (done.await(20, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        // The caller turns false into a failed assertion.
        return false;
    }

    /** Waits for the error the manager reports to the caller. */
    static class ErrorReply<T> implements ApiResponseCallback<T> {
        /**
         * Either callback counts it down, so await returns on the first reply of any kind.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        private ApiError error;

        @Override
        public void onApiResponse(T data) {
            // A success leaves error null, so await then returns null.
            done.countDown();
        }

        @Override
        public void onError(ApiError error) {
            this.error = error;
            done.countDown();
        }

        ApiError await() throws InterruptedException {
            // Fails the test with this message when nothing arrived within the ten seconds of
            // arrives.
            assertTrue("no reply from the server", arrives(done));
            return error;
        }
    }
}
