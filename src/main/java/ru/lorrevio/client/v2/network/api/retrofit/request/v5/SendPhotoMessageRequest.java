package ru.lorrevio.client.v2.network.api.retrofit.request.v5;

import java.util.List;

/**
 * Класс описывает запрос на отправку сообщения с привязанной к нему фотографией
 */
public class SendPhotoMessageRequest extends SendMessageRequest {

    /**
     * Sent as "photos" and "albumId", next to the inherited message fields.
     */
    public List<Long> photos;

    public long albumId;
}
