package ru.lorrevio.client.v2.network.api.data;

import java.util.List;

import ru.lorrevio.client.model.api.ISticker;

/**
 * Stickers the user may send.
 */
public interface IStickers {

    boolean isVip();
    List<ISticker> getStickers();
}
