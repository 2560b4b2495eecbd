package ru.lorrevio.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import ru.lorrevio.client.stubs.ApiStandIn;

/**
 * The start command (README): starts the API stand-in, then the app as Android starts it, and
 * prints the screen it reaches and writes a picture of it to app/target/start-screen.png.
 * Run: mvn -B test -Dtest=StartAppTest
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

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
    public void startApp() throws Exception {
        Activity screen = AppRun.launch();
        // The app runs on for three seconds of its clock, so the screen's first replies (the
        // sign-in options) arrive as a user would see them.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("== Screen reached\n" + AppRun.describe(screen));
        File png = AppRun.screenshot(screen, new File("app/target/start-screen.png"));
        System.out.println("== Picture: " + png.getAbsolutePath());
    }
}
