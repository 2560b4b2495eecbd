package ru.lorrevio.client.v2.controlles.callbacks.error;

import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Static factory for post-error handlers. Every call returns a new handler, so no handler is
 * shared between requests.
 */
public class PostErrorHandlerFactory {

    /**
     * Создает простой обработчик ошибок, который возвращает колбек к контроллеру и ничего больше не делает
     */
    public static IPostErrorHandler createSimpleHandler() {
        return new SimplePostErrorHandler();
    }

    /**
     * Создает обработчик ошибок, который после обработки ошибки закрывает View, к которой привязан
     * {@code viewMediator}.
     */
    public static IPostErrorHandler createFinishHandler(ViewMediator viewMediator) {
        return new FinishPostErrorHandler(viewMediator);
    }
}
