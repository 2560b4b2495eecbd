package ru.lorrevio.client;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner, with the content providers of the manifest installed before the
 * application's onCreate, as Android does (Robolectric has the switch but leaves it off). The
 * libraries start that way: WorkManager (androidx.startup) and Firebase.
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
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
