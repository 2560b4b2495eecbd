package ru.lorrevio.client.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;

import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's API hosts, reached through the proxy setting ApiStandIn.start() makes, under
 * Robolectric's TLS stack. Plain OkHttp built as ApiClientCreator builds it (default trust, a
 * java.net cookie jar, s_post sent as Csrf-Token as Api6ClientInterceptor does), because the
 * app's Retrofit clients don't compile yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiStandInTest {

    private static final String API5 = "https://api.service.example/v5.p.66.1/";
    private static final String API6 = "https://api.service-host.example/v6/";
    private static final MediaType JSON = MediaType.get("application/json");

    private ApiStandIn api;
    private CookieManager cookies;
    private OkHttpClient client;

    @Before
    public void setUp() throws IOException {
        api = ApiStandIn.start();
        cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        client = new OkHttpClient.Builder().cookieJar(new JavaNetCookieJar(cookies)).build();
    }

    @After
    public void tearDown() throws IOException {
        api.stop();
    }

    @Test
    public void signInOpensASessionBothApisKnowUntilLogout() throws IOException {
        StandInStore.Account anna = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");

        JsonObject wrong = call(API5 + "login/?partnerId=1&uuid=d", "{\"login\":\"anna@example.org\",\"password\":\"secret2\"}");
        assertEquals(0, wrong.get("errorCode").getAsInt());
        assertFalse(wrong.get("isAuth").getAsBoolean());

        JsonObject login = call(API5 + "login/?partnerId=1&uuid=d", "{\"login\":\"Anna@example.org\",\"password\":\"secret1\"}");
        assertTrue(login.get("isAuth").getAsBoolean());
        assertEquals(anna.authSecret, login.get("authSecret").getAsString());
        assertEquals("Anna", login.getAsJsonObject("profile").get("name").getAsString());

        call(API6 + "notifications/registerPushConsumer/", "{\"token\":\"push-1\",\"versionOs\":\"15\",\"dev\":false,\"language\":\"en\"}");
        assertEquals(anna.id, api.store().pushConsumers().get(0).accountId);

        call(API6 + "profiles/my/coords/", "{\"lat\":59.9,\"lng\":30.3}");
        assertEquals("Saint Petersburg", call(API5 + "profile/", null).getAsJsonObject("anketa").get("city").getAsString());

        assertFalse(call(API5 + "logout/", null).get("isAuth").getAsBoolean());
        assertEquals(31, call(API5 + "profile/mini/", null).get("errorCode").getAsInt());
        assertEquals("auth", call(API6 + "ratings/v2/preferences/", null).get("code").getAsString());
    }

    private JsonObject call(String url, String jsonBody) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (jsonBody != null) {
            request.post(RequestBody.create(jsonBody, JSON));
        }
        for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
            if (cookie.getName().equals("s_post")) {
                request.header("Csrf-Token", cookie.getValue());
            }
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // A Void call's reply has no content (204).
            return response.code() == 204 ? null : JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
