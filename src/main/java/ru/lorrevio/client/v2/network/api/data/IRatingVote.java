package ru.lorrevio.client.v2.network.api.data;

import ru.lorrevio.client.model.api.v6.RatingMatch;

/**
 * Интерфейс для ответа на голосование в рейтинге
 */

public interface IRatingVote {
    RatingMatch getRatingMatch();

    /**
     * True when this vote also earned a gift.
     */
    boolean isRewardedWithGift();

    int getPhotoOwnerId();
}
