/*
 * Supplies Android system objects to a Dagger graph, all derived from the one Context passed to
 * the constructor. provideContext exposes that Context as a binding. The other Context-taking
 * providers get it back as their parameter from the graph rather than reading the field. Every
 * binding is @Singleton, so the component holding this module builds each object at most once.
 */
package ru.lorrevio.client.v2.injection.module;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.WorkManager;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {

    public static final String NAMED_PACKAGE_NAME = "package_name";

    public final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public ActivityManager provideActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Provides
    @Singleton
    public NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    public NotificationManagerCompat provideNotificationManagerCompat(Context context) {
        return NotificationManagerCompat.from(context);
    }

    @Provides
    @Named(NAMED_PACKAGE_NAME)
    @Singleton
    public String providePackageName(Context context) {
        return context.getPackageName();
    }

    @Provides
    @Singleton
    public Resources provideResources(Context context) {
        return context.getResources();
    }

    @Provides
    @Singleton
    public WorkManager provideWorkManager() {
        return WorkManager.getInstance();
    }
}
