package ru.lorrevio.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import ru.lorrevio.client.stubs.AndroidKeyStoreStandIn;

/**
 * Robolectric's runner, with the content providers of the manifest installed before the
 * application's onCreate, as Android does (Robolectric has the switch but leaves it off). The
 * libraries start that way: WorkManager (androidx.startup) and Firebase. Each test starts the app
 * as a new process would, so the instances that androidx.startup and WorkManager keep in static
 * fields are cleared first (else WorkManager would keep the previous test's application).
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        // Retrofit hands replies to the main thread, as on Android, only where java.vm.name is
        // "Dalvik"; set once for the whole run, before any test class touches Retrofit.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        clear(loader, "androidx.startup.AppInitializer", "sInstance");
        clear(loader, "androidx.work.impl.WorkManagerImpl", "sDefaultInstance");
        clear(loader, "androidx.work.impl.WorkManagerImpl", "sDelegatedInstance");
        // Nor the previous test's local broadcast receivers (its screens would still get this
        // test's broadcasts) or its screens' controllers, which the app caches in static fields.
        clear(loader, "androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance");
        ((java.util.Map<?, ?>) field(loader, "ru.lorrevio.client.v2.controlles.ControllersProvider", "instances")
                .get(null)).clear();
        // Nor its threads: a photoline left resumed by an earlier test (its screen is never paused)
        // polls the API every 5 s, and the refusal this test's stand-in gives its old session
        // signs this test's app out (settings cleared, notifications cancelled).
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith(".PhotolineSource$UpdaterThread")) {
                thread.getClass().getMethod("terminate").invoke(thread);
                thread.interrupt();
                thread.join(2000);
            }
        }
        // Robolectric has no AndroidKeyStore; the app keeps the stored credentials' key there.
        if (java.security.Security.getProvider("AndroidKeyStore") == null) {
            java.security.Security.addProvider(new AndroidKeyStoreStandIn());
        }
        AndroidKeyStoreStandIn.forgetKeys();
        // Nor the key that EncryptionUtil's static instance cached from the previous app.
        Object encryption = field(loader, "ru.lorrevio.client.util.EncryptionUtil", "instance").get(null);
        encryption.getClass().getField("keyReference").set(encryption, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void clear(ClassLoader loader, String className, String fieldName) throws Exception {
        field(loader, className, fieldName).set(null, null);
    }

    private static Field field(ClassLoader loader, String className, String fieldName) throws Exception {
        Field field = Class.forName(className, true, loader).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field;
    }
}
