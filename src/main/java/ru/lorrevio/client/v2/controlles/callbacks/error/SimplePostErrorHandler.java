package ru.lorrevio.client.v2.controlles.callbacks.error;

/**
 * Простой обработчик ошибок: возвращает управление контроллеру и ничего больше не делает.
 */
public class SimplePostErrorHandler extends BasePostErrorHandler {

    @Override
    public void onResolveFailed() {
    }

    @Override
    public void onResolved() {
    }
}
