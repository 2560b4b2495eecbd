/*
 * Shows a sticker message as a square drawable chosen by the sticker id in the message options,
 * and clears the texts through setTexts(null, ""). getIconUrl returns null because setIcon
 * supplies the image from local resources. Messages without options get a wrap-content error
 * outline icon instead.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.model.api.IMessageOptions;
import ru.lorrevio.client.ui.fragment.chat.Stickers;

public class ChatMessageStickerFrameHolder extends ChatMessageIconWithTitleFrameHolder {

    @Override
    public void fill(Context context, IMessage message) {
        super.fill(context, message);
        setTexts(null, "");
    }

    @Override
    public String getIconUrl(IMessage message) {
        return null;
    }

    @Override
    public void setIcon(ImageView view, IMessage message) {
        IMessageOptions options = message.getOptions();
        // The same params object is changed in both branches, so a view that is bound again never
        // keeps the size left by an earlier message.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (options != null) {
            int size = view.getContext().getResources().getDimensionPixelSize(R.dimen.chat_sticker_size);
            // Width and height both get chat_sticker_size, which makes the sticker square.
            layoutParams.height = layoutParams.width = size;
            view.setLayoutParams(layoutParams);

            // When options are present, getSticker() is dereferenced directly.
            Stickers sticker = Stickers.get(options.getSticker().getId());
            // An unknown sticker id clears the current image.
            if (sticker != null) {
                int iconResId = sticker.getDrawableResId();
                view.setImageDrawable(view.getContext().getResources().getDrawable(iconResId));
            } else {
                view.setImageDrawable(null);
            }
        } else {
            // Resets any fixed sticker size from a previous binding before the error icon is
            // shown.
            layoutParams.height = layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(layoutParams);
            view.setImageDrawable(view.getContext().getResources().getDrawable(R.drawable.ic_error_outline_opacity40_24dp));
        }
    }
}
