/*
 * Shows a message with a heart outline icon at chat_message_icon_size, tinted with a color from
 * mColors, and passes the message text as the first argument to setTexts.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.v2.view.support.utility.ThemeUtility;

public class ChatMessageWinkFrameHolder extends ChatMessageIconWithTitleFrameHolder {

    @Override
    public void fill(Context context, IMessage message) {
        super.fill(context, message);
        // Resizes the icon after super.fill, so this size overrides whatever the base set.
        ViewGroup.LayoutParams layoutParams = mIconImageView.getLayoutParams();
        int size = context.getResources().getDimensionPixelSize(R.dimen.chat_message_icon_size);
        layoutParams.height = layoutParams.width = size;
        mIconImageView.setLayoutParams(layoutParams);

        setTexts(message.getMessage(), "");
    }

    @Override
    public void setIcon(ImageView view, IMessage message) {
        view.setImageResource(R.drawable.ic_favorite_border_white_24dp);
        // The colors are crossed over: an incoming message uses the outgoing background color, and
        // an outgoing one uses the incoming background color.
        int color = message.isIncoming() ? mColors.outgoingBackgroundColor : mColors.incomingBackgroundColor;
        ThemeUtility.tintImageView(view, color);
    }

    @Override
    public String getIconUrl(IMessage message) {
        return null;
    }
}
