/*
 * Keeps one shared registry that maps each view mediator to the API calls it started and the
 * callback waiting for each call. Controllers register calls with bind, which first rejects any
 * call equal to one already registered under any mediator. Responses later find and remove their
 * callback through unbindCallback, matching the call id against the response callback's hashCode.
 * Pending calls can be re-executed per mediator or per activity, and unbind cancels the remaining
 * calls and drops the mediator. Only the two retry methods are synchronized; the others use the
 * same HashMap without locking.
 */
package ru.lorrevio.client.v2.controlles.callbacks;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.network.api.process.IApiCall;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Сервис для работы с API и отключением коллбэков
 */
public class ApiCallAdapter {

    /**
     * Thrown by ensureUniqueCall when a call equal to an already registered one is bound again.
     */
    public static final class MediatorKeysCollisionException extends RuntimeException {

        public MediatorKeysCollisionException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Runtime simple class name; logTag appends this object's hashCode to it.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Список клиентов
     */
    protected Map<ViewMediator, Map<IApiCall, Callbacks.Callback>> mClientsMap;

    /**
     * The constructor is private, so this eagerly created object is the shared registry; the field
     * is public and not final.
     */
    public static ApiCallAdapter instance = new ApiCallAdapter();

    private ApiCallAdapter() {
        mClientsMap = new HashMap<>();
    }

    /**
     * Проверяем что ключ побыванию уникален, если уже существует, то выбрасываем исключение
     *
     * @param key Ключ для проверки
     *
     */
    public final void ensureUniqueCall(IApiCall key) {
        // Scans every mediator's calls, so a call bound twice to the same mediator is rejected
        // too, not only across mediators.
        for (Map.Entry<ViewMediator, Map<IApiCall, Callbacks.Callback>> entryClient : mClientsMap.entrySet()) {
            for (Map.Entry<IApiCall, Callbacks.Callback> callEntry : entryClient.getValue().entrySet()) {
                IApiCall call = callEntry.getKey();
                if (call.equals(key)) {
                    final String ex = "Equal API calls (Keys) for different Mediator classes are forbidden! " +
                            "Use separate API calls instances for separate mediators. Do not define API calls instance " +
                            "as class member of any Controller class, define it as a local variable within an API " +
                            "requesting method of Controller class.";
                    LogHelper.e(TAG, ex);
                    throw new MediatorKeysCollisionException(ex);
                }
            }
        }

    }

    /**
     * Добавляет пару "Запрос API" - "Коллбэк", которые нужно сопоставить клиенту с медиатором
     *
     * @param client   Медиатор
     *
     * @param callback Коллбэк
     *
     * @param call     Инстанс запроса, или его ключ
     *
     */
    public void bind(ViewMediator client, Callbacks.Callback callback, IApiCall call) {
        // The check runs before the mediator entry is created, so a rejected call leaves no new
        // empty mapping behind.
        ensureUniqueCall(call);
        bind(client);
        // bind(client) has just ensured the inner map exists, so get cannot return null here.
        mClientsMap.get(client).put(call, callback);
    }

    public final synchronized void retryCalls(ViewMediator mediator) {
        for (Map.Entry<ViewMediator, Map<IApiCall, Callbacks.Callback>> entryClient : mClientsMap.entrySet()) {
            // Compares by reference, so only the exact mediator instance used as the key matches.
            if (mediator == entryClient.getKey()) {
                Set<Map.Entry<IApiCall, Callbacks.Callback>> callEntrys = entryClient.getValue().entrySet();
                if (!callEntrys.isEmpty()) {
                    LogHelper.d(TAG, "Retrying all calls for mediator: " + LogHelper.toString(mediator));
                }

                for (Map.Entry<IApiCall, Callbacks.Callback> callEntry : callEntrys) {
                    IApiCall call = callEntry.getKey();
                    LogHelper.d(TAG, "Retrying call: " + LogHelper.toString(call));
                    // Calls are re-executed but stay registered, so their callbacks remain bound
                    // for the repeated response.
                    call.execute();
                }
                return;
            }
        }
    }

    public synchronized void retryAllActivityCalls(ViewMediator mediator) {
        // The context must be an Activity or null; null returns early, and any other type fails
        // the cast.
        Activity context = (Activity)mediator.getActivityContext();

        if(null == context)
            return;

        for (Map.Entry<ViewMediator, Map<IApiCall, Callbacks.Callback>> entryClient : mClientsMap.entrySet()) {
            ViewMediator client = entryClient.getKey();
            if(null == client)
                continue;

            // Reference match on the activity retries every mediator attached to it, including the
            // given one; retryCalls re-enters this object's lock.
            if(context == client.getActivityContext())
                retryCalls(client);
        }
    }

    /**
     * Отписываем все запросы для медиатора
     */
    public void unbind(ViewMediator client) {
        LogHelper.i(logTag(), "Unbind request for '" + client + "'");

        if (!mClientsMap.containsKey(client)) {
            LogHelper.v(logTag(), "There is no attachments for this mediator");
            return;
        }

        Map<IApiCall, Callbacks.Callback> calls = mClientsMap.get(client);
        if (calls.size() > 0) {
            LogHelper.v(logTag(), "Unbind and cancel #" + calls.size() + " links");
            // Each call is cancelled before the mediator entry is removed, and no callback is
            // invoked.
            for (IApiCall call : calls.keySet()) {
                LogHelper.v(logTag(), "Cancel call: " + call);
                call.cancel();
            }
        } else {
            LogHelper.i(logTag(), "There is no actual calls with Mediator.");
        }
        mClientsMap.remove(client);
    }

    /**
     * Отписываемся от коллбэков, данные по которым приходят во Views
     * @param responseCallback - коллбэк API ответа
     * @param requiredControllerCallback - ожидаемый коллбэк
     * @param <CB> - дженерик ожидаемого коллбэка
     * @return ожидаемый коллбэк
     */
    public <CB extends Callbacks.Callback> CB unbindCallback(ApiResponseCallback responseCallback, Class<CB> requiredControllerCallback) {
        // в каждом клиенты
        for (Map.Entry<ViewMediator, Map<IApiCall, Callbacks.Callback>> entryClient : mClientsMap.entrySet()) {

            // в каждом коллбэке
            for (Map.Entry<IApiCall, Callbacks.Callback> callEntry : entryClient.getValue().entrySet()) {

                // The first call whose id equals the response callback's hashCode decides the
                // outcome. A callback of the wrong type throws IllegalArgumentException, and a
                // null callback returns null; in both cases the entry stays registered.
                IApiCall call = callEntry.getKey();
                // ищем по request ID
                if (call.getId() == responseCallback.hashCode()) {
                    // нашли и поехали убирать за собой привязки
                    Callbacks.Callback callback = callEntry.getValue();
                    //...если найденый коллбэк нам нужного класса...
                    if (requiredControllerCallback.isInstance(callback)) {
                        LogHelper.d(TAG, "Unbinding for call: " + LogHelper.toString(call));
                        // Removing during iteration is only tolerated because the method returns
                        // immediately afterwards.
                        entryClient.getValue().remove(call);
                        return (CB) callback;

                    } else if (callback != null) {
                        throw new IllegalArgumentException(callback.getClass().getSimpleName()
                                + " found. " + requiredControllerCallback.getSimpleName() + " expected.");
                    }
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Если клиент уже существует, то ничего не произонйдет
     *
     * @param client Медиатор
     *
     */
    public void bind(ViewMediator client) {
        // An existing mediator keeps its current calls; only an unknown one gets a new empty map.
        if (!mClientsMap.containsKey(client)) {
            Map<IApiCall, Callbacks.Callback> calls = new HashMap<>();
            mClientsMap.put(client, calls);
        }
    }

    public static ApiCallAdapter getInstance() {
        return instance;
    }

    public final String logTag(){
        // Produces for example "ApiCallAdapter@12345", which tells instances apart in the log.
        return TAG + "@" + hashCode();
    }

    public boolean isBounded(ViewMediator client) {
        // Still true after unbindCallback has removed every call, because only unbind removes the
        // mediator entry.
        return mClientsMap.containsKey(client);
    }
}
