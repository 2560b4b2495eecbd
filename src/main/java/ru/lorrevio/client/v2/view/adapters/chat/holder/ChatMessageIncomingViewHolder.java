/*
 * Holder for a message received from the chat partner. It adds the partner's round avatar, opens
 * the bubble toward side 0 and shifts paddings to make room for the tail. The avatar is reloaded
 * on every fill and reports taps as onUserAvatarClick. For quick messages the avatar is hidden but
 * keeps its space.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.util.ChatUtils;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;
import ru.lorrevio.client.v2.view.support.view.BubbleDrawable;
import ru.lorrevio.client.v2.view.support.view.PhotoItem;

public class ChatMessageIncomingViewHolder extends ChatMessageViewHolder {

    /**
     * Fixed at creation, so a later setRecipient on the adapter does not reach this holder.
     */
    public IProfile profile;
    public PhotoItem avatar;

    public ChatMessageIncomingViewHolder(View rootView, @NonNull IProfile profile,
                                         @NonNull ChatRecyclerAdapter.ChatMessagesListener messagesListener) {
        super(rootView, messagesListener);

        this.profile = profile;

        avatar = (PhotoItem) mRoot.findViewById(R.id.chat_avatar);
    }

    @Override
    public BubbleDrawable createMessageBackground() {
        BubbleDrawable bg = new BubbleDrawable(INCOMING_MESSAGE_COLOR, MESSAGE_CORNERS_RADIUS);
        bg.setSide(0);

        return bg;
    }

    @Override
    public void fillHolder(List<IMessage> items, int position) {
        super.fillHolder(items, position);

        // Runs after the base fill, and the click listener is replaced on each bind.
        avatar.setPhotoIntoCircle(profile.getSquarePhotoUrl());
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChatMessagesListener != null) {
                    mChatMessagesListener.onUserAvatarClick();
                }
            }
        });
    }

    @Override
    public void setMessagePadding(List<IMessage> items, int position) {
        super.setMessagePadding(items, position);

        // Message has "tail" on the left
        // Add space to the view right to fit it
        int padding = 0;
        // A quick message hides the avatar with INVISIBLE, so the avatar keeps its layout space,
        // and gives it 24 px of right padding. Other messages reset that padding to 0, which a
        // recycled holder needs.
        boolean isQuickMessage = ChatUtils.isQuickMessage(items, position);
        if (isQuickMessage) {
            padding = 24;
        }
        avatar.setVisibility(isQuickMessage ? View.INVISIBLE : View.VISIBLE);
        avatar.setPadding(avatar.getPaddingLeft(), avatar.getPaddingTop(),
                padding, avatar.getPaddingBottom());
    }

    /**
     * Allign right side of the view to the message border
     * Also allign left side of the message to the view border
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom, boolean isQuickMsg) {
        // The right side always becomes MESSAGE_PADDING_SIDE_BIG - 24. Left stays SIDE_BIG for a
        // bubbled normal message, drops to the reduced value for a bubbled quick one, becomes 24
        // for an unbubbled normal one and stays 0 for an unbubbled quick one. With SIDE_BIG 40, a
        // bubbled quick message gets left 16 and right 16, and an unbubbled normal one gets left
        // 24 and right 16.
        boolean shouldHaveBackground = left > 0 && right > 0;
        int leftSpace = MESSAGE_PADDING_SIDE_BIG - 24;
        if (shouldHaveBackground) {
            if (isQuickMsg) {
                left = leftSpace;
            }
        } else {
            if (!isQuickMsg) {
                left = 24;
            }
        }
        super.setPadding(left, top, leftSpace, bottom, isQuickMsg);
    }


}
