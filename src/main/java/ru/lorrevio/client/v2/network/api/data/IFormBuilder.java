package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.formbuilder.FormBuilder;

/**
 * Интерфейс для BaseResponse, в котором есть дополнительный входящий объект formBuilder c настройками входа
 */
public interface IFormBuilder extends IApiData {
    /**
     * Extends IApiData, so any API response type can carry this form.
     */
    FormBuilder getFormBuilder();
}
