package ru.lorrevio.client.model.api;

/**
 * A chat sticker.
 */
public interface ISticker {
    int getId();
}
