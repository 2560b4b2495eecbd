package ru.lorrevio.client;

import android.app.Activity;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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

    private static ApiStandIn api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = ApiStandIn.start();
    }

    @AfterClass
    public static void stopApi() throws Exception {
        api.stop();
    }

    @Test
    public void startApp() throws Exception {
        Activity screen = AppRun.launch();
        System.out.println("== Screen reached\n" + AppRun.describe(screen));
        File png = AppRun.screenshot(screen, new File("app/target/start-screen.png"));
        System.out.println("== Picture: " + png.getAbsolutePath());
    }
}
