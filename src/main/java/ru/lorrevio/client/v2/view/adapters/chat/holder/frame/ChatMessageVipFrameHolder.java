/*
 * Shows an icon-with-title message without an icon: no URL is given, and setIcon sets the image
 * view to GONE and never makes it visible again.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.view.View;
import android.widget.ImageView;

import ru.lorrevio.client.model.api.IMessage;

public class ChatMessageVipFrameHolder extends ChatMessageIconWithTitleFrameHolder {

    @Override
    public String getIconUrl(IMessage message) {
        return null;
    }

    @Override
    public void setIcon(ImageView view, IMessage message) {
        view.setVisibility(View.GONE);
    }
}
