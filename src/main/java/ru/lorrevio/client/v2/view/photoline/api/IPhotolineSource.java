package ru.lorrevio.client.v2.view.photoline.api;

import androidx.annotation.Nullable;

import ru.lorrevio.client.model.PhotolineParticipant;

/**
 * Hands out participants per sink tag. Both methods may return null, for example for an unknown
 * tag.
 */
public interface IPhotolineSource {

    /**
     * Вернуть следующий элемент
     * @return PhotolineParticipant.
     */
    @Nullable
    PhotolineParticipant next(String sinkTag);

    /**
     * Вернуть элемент по позиции
     */
    @Nullable
    PhotolineParticipant get(String sinkTag, int position);

}
