/*
 * Binds the IPushManager interface to a new ConcretePushManager, which the @Singleton scope makes
 * one instance per component.
 */
package ru.lorrevio.client.v2.injection.module;

import dagger.Provides;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Singleton;

import ru.lorrevio.client.gcm.ConcretePushManager;
import ru.lorrevio.client.push.IPushManager;

/**
 * Модуль выбора сервиса пуш уведомлений.
 */
@dagger.Module
public class PushManagerProviderModule {

    /**
     * Указание типа реализации сервиса пуш уведомлений
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushProvider {

    }

    public static final int PROVIDER_GCM = 0x20;

    /**
     * PushProvider has SOURCE retention, so it is kept only in source, not in class files, and
     * marks this field for source-level checks without any runtime effect.
     */
    @PushProvider
    public int providerType = PROVIDER_GCM;

    @Provides
    @Singleton
    public IPushManager providePushManager() {
        return new ConcretePushManager();
    }

}
