package ru.lorrevio.client.v2.network.api.data.hitlist;

import java.util.Map;

import ru.lorrevio.client.model.api.v4.Photo;
import ru.lorrevio.client.v2.network.api.data.IApiData;

/**
 * Информация о статусе загрузки фотографий
 */
public interface IPhotosUploadStatus extends IApiData {

    /**
     * @return идентификатор запроса
     */
    int getRequestId();

    /**
     * @return находится ли загрузка в процессе
     */
    boolean isInProgress();

    /**
     * @return общее количество фотографий
     */
    int getTotalImagesCount();

    /**
     * @return количество обработанных фотографий
     */
    int getProcessedImagesCount();

    /**
     * @return Коллекция загруженных изображений.
     */
    Map<String, Photo> getUploadedImages();

    /**
     * @return Коллекция изображений которые не удалось загрузить.
     */
    Map<String, String> getNotUploadedImages();
}
