package ru.lorrevio.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import ru.lorrevio.client.api.retrofit.MambaCookieManager;
import ru.lorrevio.client.stubs.ApiStandIn;
import ru.lorrevio.client.stubs.StandInStore;

/**
 * Runs the app under Robolectric the way Android starts it: the application named in the manifest
 * (created on first use, so the API stand-in can be started before it), then the activity of the
 * launcher intent, then each activity that the shown one starts.
 */
public final class AppRun {

    private AppRun() {
    }

    /**
     * The application, created on first use. The process is named after the package, as the
     * app's main process is on Android (WorkManager runs work only there).
     */
    public static Application application() {
        Application application = RuntimeEnvironment.getApplication();
        application.getApplicationInfo().processName = application.getPackageName();
        return application;
    }

    /** The launcher intent of the app's package, as the home screen builds it. */
    public static Intent launcherIntent() {
        Application app = application();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("The manifest names no launcher activity");
        }
        return intent;
    }

    /**
     * Stores the user id and auth secret of a signed-in user in the app's settings, as the app
     * does after a sign-in (creates the application first).
     */
    public static void storeSignedInUser(int userId, String authSecret) {
        application();
        MambaApplication.getSettings().setAuthSecret(authSecret);
        MambaApplication.getSettings().setUserID(userId);
    }

    /**
     * A returning member as a sign-in leaves the app: id and auth secret in the settings, and the
     * session cookies of the sign-in's reply in the app's cookie store (the stand-in opens the
     * session).
     */
    public static void storeSignedInUser(StandInStore store, StandInStore.Account account) throws IOException {
        storeSignedInUser(account.id, account.authSecret);
        StandInStore.Session session = store.signIn(account, "returning");
        for (String host : ApiStandIn.API_HOSTS) {
            MambaCookieManager.getInstance().put(URI.create("https://" + host + "/"), Collections.singletonMap("Set-Cookie",
                    Arrays.asList("s=" + session.id + "; Path=/", "s_post=" + session.csrfToken + "; Path=/")));
        }
    }

    /** Starts the activity the intent names and brings it to the resumed state. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(application().getPackageManager());
        }
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /**
     * Starts the launcher activity, answers its start-up permission request as a user who
     * declines it, and follows the activities it starts until one stays on screen.
     */
    public static Activity launch() throws Exception {
        return launch(launcherIntent());
    }

    /** The same for another intent that the app's start screen takes, such as a link. */
    public static Activity launch(Intent intent) throws Exception {
        Activity activity = start(intent);
        answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED);
        return follow(activity);
    }

    /** Answers the permission request an activity is waiting for, if any. */
    public static void answerPermissionRequest(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /**
     * Goes on to each activity of the app that the shown one starts; intents for screens outside
     * the app (other apps, system settings) are only reported.
     */
    public static Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(application()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            ComponentName component = next.getComponent() != null ? next.getComponent()
                    : next.resolveActivity(application().getPackageManager());
            if (component == null || !component.getPackageName().equals(application().getPackageName())) {
                System.out.println("(started outside the app: " + next + ")");
                continue;
            }
            activity = start(next);
        }
        return activity;
    }

    /** Runs the main looper, waiting in real time for replies, until the condition holds (20 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(() -> what, condition);
    }

    public static void waitUntil(Supplier<String> what, BooleanSupplier condition) {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("Timed out waiting for " + what.get());
    }

    /** The shown text view under root whose text is exactly this, or null. */
    public static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The toolbar's navigation (back) button, its only image button, or null when it shows none. */
    public static View navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the app's background work (API calls on other threads) stops
     * posting results, or for at most a few seconds.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 3000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The screen as a user sees it: the activity, its fragments and its visible texts. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(activity.getClass().getName()).append('\n');
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                out.append("fragment: ").append(fragment.getClass().getName())
                        .append(fragment.isVisible() ? "" : " (hidden)").append('\n');
            }
        }
        if (activity.getTitle() != null && activity.getTitle().length() > 0) {
            out.append("title: ").append(activity.getTitle()).append('\n');
        }
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            out.append("text: ").append(text).append('\n');
        }
        return out.toString();
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }
}
