/*
 * Callback for a picked sticker id or emoji string from the emotions panel.
 */
package ru.lorrevio.client.v2.view.adapters.chat.sticker;

public interface OnClickEmotionsListener {
    void addSticker(int sticker);
    void addEmoji(String emoji);
}
