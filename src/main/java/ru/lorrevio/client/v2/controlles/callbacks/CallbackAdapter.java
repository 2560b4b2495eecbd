package ru.lorrevio.client.v2.controlles.callbacks;

import java.util.HashMap;
import java.util.Map;

import ru.lorrevio.client.util.LogHelper;

/**
 * Сервис работы с коллбэками Controller-а
 *
 * @param <Mediator> Здесь в основном "ViewMediator", но может и не быть только "ViewMediator"
 * @param <Key> Здесь в основном "IApiCall", но может и не быть только "IApiCall"
 * @param <Callback> Здесь в основном "Callback", но может и не быть только "Callback"
 */
public class CallbackAdapter<Mediator, Key, Callback> {

    public static final class MediatorKeysCollisionException extends RuntimeException {

        public MediatorKeysCollisionException(String detailMessage) {
            super(detailMessage);
        }
    }

    protected final String TAG = getClass().getSimpleName();

    /**
     * Список клиентов
     */
    protected Map<Mediator, Map<Key, Callback>> mClientsMap;

    /**
     * Each adapter has its own map, so keys are unique only within one adapter.
     */
    public CallbackAdapter() {
        mClientsMap = new HashMap<>();
    }

    /**
     * Проверяем что ключ побывает уникален, если нет, то выбрасываем исключение
     *
     * @param key     Ключ для проверки
     *
     */
    public final void ensureUniqueKey(Key key) {
        // Rejects a key equal to any stored key, under any client, the same client included.
        for (Map.Entry<Mediator, Map<Key, Callback>> entryClient : mClientsMap.entrySet()) {
            for (Map.Entry<Key, Callback> callEntry : entryClient.getValue().entrySet()) {
                Key call = callEntry.getKey();
                if (call.equals(key)) {
                    final String ex = "Equal API listeners (Keys) for different Mediator classes are forbidden! " +
                            "Use separate API listener instances for separate mediators. Do not define API listener instance " +
                            "as class member of any Controller class, define it as a local variable within an API " +
                            "requesting method of Controller class.";
                    LogHelper.e(TAG, ex);
                    throw new MediatorKeysCollisionException(ex);
                }
            }
        }

    }

    /**
     * Подключаем мидиатор
     *
     * @param client Медиатор клиента
     *
     */
    public void connectIfNeed(Mediator client) {
        // connect would replace the existing map and drop its callbacks, so it runs only for an
        // unknown client.
        if(isClientConnected(client))
            return;

        connect(client);
    }

    /**
     * Отключаем мидиатор
     *
     * @param client Медиатор клиента
     *
     */
    public void disconnect(Mediator client) {
        // Drops the client and all its callbacks; nothing is cancelled or notified.
        if (isClientConnected(client))
            mClientsMap.remove(client);
    }

    /**
     * Обработанные коллбэки удаляются
     *
     * @param call Ключ коллбэка
     *
     * @return Сохраненный коллбэк для ключа
     */
    public Callback extractCallback(Key call) {
        Mediator mediator = null;
        Callback callback = null;

        // The label lets the break leave both loops at the first match.
        search:
        for (Map.Entry<Mediator, Map<Key, Callback>> entryClient : mClientsMap.entrySet()) {
            for (Map.Entry<Key, Callback> callEntry : entryClient.getValue().entrySet()) {
                Key key = callEntry.getKey();
                if (key.equals(call)) {
                    callback = callEntry.getValue();
                    mediator = entryClient.getKey();
                    break search;
                }
            }
        }

        // Only the matched key is removed; the client stays connected even with an empty map. A
        // stored null callback is returned as null and remains stored.
        if (null != mediator && null != callback)
            mClientsMap.get(mediator).remove(call);

        return callback;
    }

    /**
     * Добавляем клиенту коллбэк
     *
     * @param client   Медиатор клиента
     *
     * @param callback Добавленный коллбэк
     *
     * @param call     Ключ к коллбэку
     *
     */
    public void subscribe(Mediator client, Callback callback, Key call) {
        // The client is connected before the uniqueness check, so after a collision it stays
        // connected, possibly with no callbacks.
        connectIfNeed(client);

        ensureUniqueKey(call);

        Map<Key, Callback> calls = mClientsMap.get(client);
        calls.put(call, callback);
    }

    /**
     * Подключаем клиента с пустым набором коллбэков
     *
     * @param client Медиатор
     *
     */
    public void connect(Mediator client) {
        // Replaces any existing map for the client.
        Map<Key, Callback> calls = new HashMap<>();
        mClientsMap.put(client, calls);
    }

    public boolean isClientConnected(Mediator client) {
        if (mClientsMap.containsKey(client))
            return true;

        return false;
    }

    /**
     * Same effect as disconnect.
     */
    public void unsubscribe(Mediator client) {
        disconnect(client);
    }
}
