package ru.lorrevio.client.ui;

import static ru.lorrevio.client.AppRun.findText;
import static ru.lorrevio.client.AppRun.waitUntil;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.lorrevio.client.AppRun;
import ru.lorrevio.client.model.response.v5.LoginResponse;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.OldScreensEndpoints;
import ru.lorrevio.client.stubs.StandInStore;
import ru.lorrevio.client.util.LoginUtils;

/**
 * Test helper for the older screens: the API stand-in with a member "Anna", signed in as the app
 * signs in a returning member, and ways to open a screen, wait for replies and find shown texts. Test classes use @LazyApplication(ON), so
 * the stand-in starts before the app.
 */
public final class OldScreensApp {

    public final ApiStandIn api;
    public final StandInStore store;
    public final StandInStore.Account me;

    private OldScreensApp(ApiStandIn api, StandInStore.Account me) {
        this.api = api;
        this.store = api.store();
        this.me = me;
    }

    public static OldScreensApp start(boolean vip) throws IOException {
        // Retrofit delivers replies on the main thread, as on a device, only on a "Dalvik" VM;
        // elsewhere on OkHttp's threads, where the older screens' views can't be touched.
        System.setProperty("java.vm.name", "Dalvik");
        ApiStandIn api = ApiStandIn.start();
        StandInStore.Account me = api.store().addAccount("anna@example.org", "secret1", "Anna", "F", "1995-04-02");
        me.vip = vip;
        api.store().addPhoto(me);
        return new OldScreensApp(api, me);
    }

    public void stop() throws IOException {
        api.stop();
    }

    public OldScreensEndpoints.Data data() {
        return OldScreensEndpoints.data(store);
    }

    /**
     * Signs the member in as the app does for a returning member: the saved auth secret, then
     * the app's login with it (the app's own start screens are not needed by the older screens).
     * Returns the application as the context to start screens from.
     */
    public Context signIn() {
        AppRun.storeSignedInUser(me.id, me.authSecret);
        final LoginResponse[] reply = new LoginResponse[1];
        LoginUtils.sendLoginSecret(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                reply[0] = response.body();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitUntil("the sign-in", () -> reply[0] != null);
        if (!reply[0].isAuth) {
            fail("Not signed in: " + reply[0].errorMessage);
        }
        return AppRun.application();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            return (T) AppRun.start(intent);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }



    public static TextView shown(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the nearest clickable view that holds the view, and runs what the tap posts. */
    public static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
