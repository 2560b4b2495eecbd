package ru.lorrevio.client.v2.controlles.callbacks;

/**
 * Коллбэки запросов, результатом которых является один объект.
 *
 * @param <ObjectResponse> тип объекта ответа
 */
public class ObjectApiCallbackAdapter<ObjectResponse>
        extends ApiCallbackAdapter<Callbacks.ObjectCallback<ObjectResponse>> {
}
