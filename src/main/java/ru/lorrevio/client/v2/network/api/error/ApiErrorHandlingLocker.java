/*
 * Records which error types have already been handled on each view mediator, so the same error is
 * processed only once per mediator until unlock clears it. A mediator registers a type with lock,
 * checks it with isLocked, and releases all of its types with unlock. Mediators are held through
 * weak references, so the map alone does not keep a mediator alive, and entries whose mediator is
 * gone are purged on each lock. Every public method is synchronized on the single instance.
 */
package ru.lorrevio.client.v2.network.api.error;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.lorrevio.client.util.LogHelper;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Простейшая реализация локера ошибок для синглтона.
 *
 * Цель класса - блокировка повтороной обработки одной и той же ошибки на одном layout'е,
 * что позволяет обрабатывать ошибку лишь 1 раз.
 *
 */
public class ApiErrorHandlingLocker {

    private final static String TAG = ApiErrorHandlingLocker.class.getSimpleName();

    private static ApiErrorHandlingLocker sInstance;
    /**
     * WeakReference does not override equals, so keys compare by identity of the reference object;
     * lookups therefore scan every key and compare referents instead of calling get with a new
     * reference.
     */
    private Map<WeakReference<ViewMediator>, List<Integer>>  mProcessedErrors = new ConcurrentHashMap<>();

    private ApiErrorHandlingLocker() {
        // singleton
    }

    /**
     * очистить старые ошибки неактивной view
     */
    private void clearUnlockedErrors() {
        if (mProcessedErrors.isEmpty())
            return;

        Iterator<WeakReference<ViewMediator>> weakKeysIterator = mProcessedErrors.keySet().iterator();
        while (weakKeysIterator.hasNext()) {

            WeakReference<ViewMediator> weakKey = weakKeysIterator.next();
            // ConcurrentHashMap iterators tolerate removal during iteration, so removing through
            // the map inside this loop does not throw.
            if (null == weakKey.get()) {
                mProcessedErrors.remove(weakKey);
            }
        }
    }

    /**
     * Получить единственный объект данного класса
     */
    public synchronized static ApiErrorHandlingLocker getInstance() {
        if (null == sInstance) {
            sInstance = new ApiErrorHandlingLocker();
        }
        return sInstance;
    }

    /**
     * Заблокирована ли обработка данной ошибки на данной медиаторе.
     *
     * @return true, если обработка ошибки зарегистрирована и ее нужно избегать
     */
    public synchronized boolean isLocked(ViewMediator mediator, int errorType) {

        if (mProcessedErrors.isEmpty())
            return false;

        Iterator<WeakReference<ViewMediator>> weakKeysIterator = mProcessedErrors.keySet().iterator();
        while (weakKeysIterator.hasNext()) {

            WeakReference<ViewMediator> weakKey = weakKeysIterator.next();
            ViewMediator existsViewMediator = weakKey.get();

            // Skips collected mediators and any other mediator; the match is by object identity,
            // not equals.
            if (null == existsViewMediator || existsViewMediator != mediator)
                continue;

            List<Integer> errors = mProcessedErrors.get(weakKey);
            if (null == errors)
                continue;

            for (Integer error : errors) {
                // Each stored Integer is unboxed for the comparison, so a type locked more than
                // once is still found.
                if (error == errorType)
                    return true;
            }
        }

        return false;
    }

    /**
     * Поставить на мьютекс обработку указанной ошибки на указанной медиаторе
     */
    public synchronized void lock(ViewMediator mediator, int errorType) {
        // Purges entries whose mediator was collected, so the map does not keep growing with dead
        // keys.
        clearUnlockedErrors();

        if (!mProcessedErrors.isEmpty()) {
            Iterator<WeakReference<ViewMediator>> weakKeysIterator = mProcessedErrors.keySet().iterator();

            while (weakKeysIterator.hasNext()) {
                WeakReference<ViewMediator> weakKey = weakKeysIterator.next();
                ViewMediator existsViewMediator = weakKey.get();

                if (null == existsViewMediator || existsViewMediator != mediator)
                    continue;

                List<Integer> errors = mProcessedErrors.get(weakKey);
                errors = null != errors ? errors : new ArrayList<Integer>();
                // Appends even when the type is already present, so a mediator's list may hold
                // duplicates.
                errors.add(errorType);
                return;
            }
        }

        List<Integer> errors = new ArrayList<>();
        errors.add(errorType);
        // The first lock for a mediator creates its entry under a new weak key.
        mProcessedErrors.put(new WeakReference<>(mediator), errors);

    }

    /**
     * Очистить обработку заблокированных ошибок на данном медиаторе.
     */
    public synchronized void unlock(ViewMediator layer) {
        if (mProcessedErrors.isEmpty())
            return;

        LogHelper.i(TAG, "Unlocked all errors on mediator: " + layer.getClass().getSimpleName());

        Iterator<WeakReference<ViewMediator>> weakKeysIterator = mProcessedErrors.keySet().iterator();
        while (weakKeysIterator.hasNext()) {
            WeakReference<ViewMediator> weakKey = weakKeysIterator.next();
            ViewMediator existsLayer = weakKey.get();

            if (null == existsLayer || existsLayer != layer)
                continue;

            // Drops the mediator's whole list, so all of its locked types are released at once.
            mProcessedErrors.remove(weakKey);
        }
    }
}
