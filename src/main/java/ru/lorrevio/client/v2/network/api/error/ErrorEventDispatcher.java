/*
 * Broadcasts ApiError objects to registered listeners, each held through a weak reference and
 * optionally limited to blocking errors. Listeners whose referent has been collected are removed
 * from the list as dispatch reaches them. Apart from getInstance, no method is synchronized.
 */
package ru.lorrevio.client.v2.network.api.error;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ErrorEventDispatcher {

    private static ErrorEventDispatcher sInstance;

    private List<ErrorEventListenerInfo> mInfo = new ArrayList<ErrorEventListenerInfo>();

    private ErrorEventDispatcher() {

    }

    /**
     * Получить синглтон инастанс
     */
    public synchronized static ErrorEventDispatcher getInstance() {
        if (null == sInstance) {
            sInstance = new ErrorEventDispatcher();
        }
        return sInstance;
    }

    /**
     * Добавить линстенер
     */
    public void addErrorEventListener(ErrorEventListener listener) {
        // Registers the listener for every error, blocking or not.
        addErrorEventListener(listener, false);
    }

    /**
     * Диспатчим ошибочку
     */
    public void dispatchErrorEvent(ApiError error) {
        if (error == null) {
            return;
        }

        // Iterates a copy so listeners may add or remove registrations inside onError, and so
        // entries can be removed from mInfo without breaking the loop.
        for (ErrorEventListenerInfo info: new ArrayList<>(mInfo)) {
            ErrorEventListener listener = info.listener.get();

            // The blocking flag set by ApiErrorFactory decides whether blocking-only listeners see
            // the error.
            if (!error.isBlocking() && info.dispatchBlockingOnly) {
                continue;
            }

            if (listener != null) {
                listener.onError(error);
            } else {
                mInfo.remove(info);
            }
        }
    }

    /**
     * Убрать линстенер
     */
    public void removeErrorEventListener(ErrorEventListener errorListener) {
        // Matches by identity and removes every registration of the listener, since adding the
        // same listener twice creates two entries.
        for (ErrorEventListenerInfo info : new ArrayList<>(mInfo)) {
            ErrorEventListener listener = info.listener.get();
            if(listener != null && listener == errorListener) {
                mInfo.remove(info);
            }
        }
    }

    /**
     * Добавить линстенер
     */
    public void addErrorEventListener(ErrorEventListener listener,
                                      boolean dispatchBlockingOnly) {
        // A null listener is ignored. Only a weak reference is kept, so the caller must hold the
        // listener strongly or it stops receiving events once collected.
        if(listener != null) {
            mInfo.add(new ErrorEventListenerInfo(listener, dispatchBlockingOnly));
        }
    }

    /**
     * Инфа о линстенерах событий ошибок
     */
    public class ErrorEventListenerInfo {

        public WeakReference<ErrorEventListener> listener;
        //Диспатчить только блокирующие ошибки
        public boolean dispatchBlockingOnly;

        public ErrorEventListenerInfo(ErrorEventListener listener, boolean dispatchBlockingOnly) {
            this.listener = new WeakReference<ErrorEventListener>(listener);
            this.dispatchBlockingOnly = dispatchBlockingOnly;
        }
    }
}
