/*
 * Shows a comment on a photo. The message text is the title, the comment from the options is the
 * message, and the icon is the photo's square URL. Tapping the icon passes the message to the
 * listener.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.view.View;

import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;

public class ChatMessagePhotoCommentFrameHolder extends ChatMessageIconWithTitleFrameHolder {
    private ChatRecyclerAdapter.ChatMessagesListener listener;

    public ChatMessagePhotoCommentFrameHolder(ChatRecyclerAdapter.ChatMessagesListener listener) {
        this.listener = listener;
    }

    @Override
    public void fill(Context context, final IMessage message) {
        super.fill(context, message);

        // Without options the comment is null, so the message view is hidden.
        setTexts(message.getMessage(), message.getOptions() != null ? message.getOptions().getComment() : null);

        mIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPhotoClick(message);
            }
        });
    }

    @Override
    public String getIconUrl(IMessage message) {
        // A null URL makes the base class fall back to setIcon.
        return message.getOptions() != null ? message.getOptions().getSquareUrl() : null;
    }
}
