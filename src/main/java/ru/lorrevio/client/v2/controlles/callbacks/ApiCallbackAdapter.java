package ru.lorrevio.client.v2.controlles.callbacks;

import ru.lorrevio.client.v2.network.ApiResponseCallback;
import ru.lorrevio.client.v2.view.mediators.ViewMediator;

/**
 * Коллбэки контроллера, сохранённые по медиатору и ключу-обработчику ответа API.
 *
 * @param <Callback> коллбэк, ожидающий результат запроса
 */
public class ApiCallbackAdapter<Callback extends Callbacks.Callback>
        extends CallbackAdapter<ViewMediator, ApiResponseCallback, Callback> {
}
