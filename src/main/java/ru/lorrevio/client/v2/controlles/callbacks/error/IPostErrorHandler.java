package ru.lorrevio.client.v2.controlles.callbacks.error;

import ru.lorrevio.client.v2.network.api.error.resolve.ResolveErrorCallback;

/**
 * Обработчик, который вызывается после разрешения ошибки API (разрешённой или нет).
 */
public interface IPostErrorHandler extends ResolveErrorCallback {
}
