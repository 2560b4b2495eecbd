package ru.lorrevio.client.push;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import ru.lorrevio.client.v2.view.activities.LifecycleProxy;

public interface IPushManager extends LifecycleProxy {

    /** Callback получения состояния проверки наличия сервисов обработки пушей на устройстве. */
    interface SupportCallback {

        /**
         * Receives the result of checkPushMessagesSupport.
         */
        void onSupportResult(boolean pushSupported);

    }

    /** Callback получения зарегистрированного/обновленного токена, либо ошибки */
    interface TokenRequestCallback {

        /**
         * Receives the token once it is obtained. onUnavailable is called instead when no token
         * can be had.
         */
        void onTokenRegistered(String token);

        void onUnavailable();

    }

    void init(Application application);

    /**
     * Строит диалог с информацией о недоступности пушей на телефоне,
     * и просьбой связаться со службой поддержки
     * (если сервисы обработки пушей не доступны на телефоне)
     * */
    void checkPushMessagesSupport(FragmentActivity currentActivity, SupportCallback callback);

    /** Сброс текущего значения токена */
    void resetToken();

    void onTokenRegistered();

    /** Устанавливает новый токен, сохранение при изменении, сброс при null. */
    void setToken(String token);

    /** Возвращает true если токен установлен */
    Boolean isTokenAvailable();

    /** Валидирует соответствие версий текущей версии приложения и версии последней сохраненной регистрации */
    Boolean isTokenValid();

    /** Возвращает true если токен был зарегистрирован на бэкенде */
    Boolean isTokenRegistered();

    /** Возвращает актуальный токен. */
    String getAvailableToken();

    /**
     * Запрашивает (в фоновом режиме) новый токен с сервера.
     * @param getTokenCallback callback получения токена
     */
    void obtainNewToken(TokenRequestCallback getTokenCallback);

}
