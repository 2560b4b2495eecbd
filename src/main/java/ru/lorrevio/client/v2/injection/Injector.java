/*
 * Builds the application-wide Dagger component from a Context and keeps it in a static field that
 * getAppComponent returns to callers anywhere in the app.
 */
package ru.lorrevio.client.v2.injection;

import android.content.Context;

import ru.lorrevio.client.v2.injection.component.ApplicationComponent;
import ru.lorrevio.client.v2.injection.component.DaggerApplicationComponent;
import ru.lorrevio.client.v2.injection.module.ApplicationModule;

/**
 * Контэйнер дагера
 */
public class Injector {


    public static ApplicationComponent appComponent;


    public Injector(Context context) {
        // Assigns the static field through the instance, so each new Injector replaces the shared
        // component; getAppComponent returns null until one has been constructed.
        this.appComponent = createComponent(context);
    }

    public final ApplicationComponent createComponent(Context context) {
        return DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(context))
                .build();
    }


    public static ApplicationComponent getAppComponent() {
        return appComponent;
    }

}
