/*
 * Holder for a message the user sent. The bubble opens toward side 1, the side paddings mirror the
 * incoming holder, and only the newest outgoing message shows a read status. The status text and
 * icon are picked from the message's unread flag on each fill.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.util.ChatUtils;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;
import ru.lorrevio.client.v2.view.support.view.BubbleDrawable;

public class ChatMessageOutcomingViewHolder extends ChatMessageViewHolder {


    public TextView messageStatus;
    public ImageView messageStatusIcon;
    public ViewGroup messageStatusContainer;

    public ChatMessageOutcomingViewHolder(View rootView, @NonNull ChatRecyclerAdapter.ChatMessagesListener messagesListener) {
        super(rootView, messagesListener);

        messageStatus = (TextView) mRoot.findViewById(R.id.chat_message_is_read);
        messageStatusIcon = (ImageView) mRoot.findViewById(R.id.chat_message_status_icon);
        messageStatusContainer = (ViewGroup) mRoot.findViewById(R.id.chat_message_status);
    }

    @Override
    public BubbleDrawable createMessageBackground() {
        BubbleDrawable bg = new BubbleDrawable(OUTCOMING_MESSAGE_COLOR, MESSAGE_CORNERS_RADIUS);
        // The base fillHolder replaces this side with 2 for quick messages.
        bg.setSide(1);

        return bg;
    }

    @Override
    public void fillHolder(List<IMessage> items, int position) {
        super.fillHolder(items, position);

        IMessage item = items.get(position);

        // ChatUtils decides which row is the last outgoing one. Only that row shows the status,
        // and every other row sets it to GONE, so a recycled holder drops a stale status and takes
        // no space.
        boolean isLastOutcomingMessage = ChatUtils.isLastOutcomingMessage(items, position);

        if (isLastOutcomingMessage) {
            messageStatusContainer.setVisibility(View.VISIBLE);

            // Unread shows the not-read text with the check icon, and read shows the read text
            // with the done-all icon. The icon alpha is set in both branches.
            if (item.isUnread()) {
                messageStatus.setText(R.string.msg_not_read);
                messageStatusIcon.setImageResource(R.drawable.ic_check_black_18dp);
            } else {
                messageStatus.setText(R.string.msg_read);
                messageStatusIcon.setImageResource(R.drawable.ic_done_all_black_18dp);
            }
            messageStatusIcon.setAlpha(0.5686f);
        } else {
            messageStatusContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Allign left side of the view to the message border
     * Also allign right side of the message to the view border
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom, boolean isQuickMsg) {
        // Left always becomes MESSAGE_PADDING_SIDE_BIG - 24. Right stays SIDE_BIG for a bubbled
        // normal message, drops to the reduced value for a bubbled quick one, becomes 24 for an
        // unbubbled normal one and stays 0 for an unbubbled quick one. With SIDE_BIG 40, a bubbled
        // normal message gets left 16 and right 40, and an unbubbled quick one gets left 16 and
        // right 0.
        boolean shouldHaveBackground = left > 0 && right > 0;
        int rightSpace = MESSAGE_PADDING_SIDE_BIG - 24;
        if (shouldHaveBackground) {
            if (isQuickMsg) {
                right = rightSpace;
            }
        } else {
            if (!isQuickMsg) {
                right = 24;
            }
        }
        super.setPadding(rightSpace, top, right, bottom, isQuickMsg);
    }


}
