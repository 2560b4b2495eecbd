/*
 * Base holder for one chat message row. It resolves theme colors and pixel dimensions once per
 * holder, then on each bind swaps in a content frame for the message and styles the bubble, date
 * header, time label and paddings around it. inflate is the entry point and must run first, since
 * it sets firstItem before fillHolder reads it. Subclasses supply the bubble drawable and may
 * override fillHolder, setMessagePadding and setPadding. fillHolder ends in setMessagePadding,
 * which ends in setPadding, so the overrides run in that chain.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.util.ChatUtils;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;
import ru.lorrevio.client.v2.view.adapters.chat.holder.frame.ChatMessageFrameHolder;
import ru.lorrevio.client.v2.view.adapters.chat.holder.frame.ChatMessageFrameHolderFactory;
import ru.lorrevio.client.v2.view.support.view.BubbleDrawable;

public abstract class ChatMessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Resolved from the row's context through theme attributes, so they follow the current theme.
     */
    protected final int INCOMING_MESSAGE_COLOR;
    protected final int OUTCOMING_MESSAGE_COLOR;

    protected final int MESSAGE_PADDING_SMALL;
    protected final int MESSAGE_PADDING_NORMAL;
    protected final int MESSAGE_PADDING_SIDE;
    protected final int MESSAGE_PADDING_SIDE_BIG;
    protected final int MESSAGE_PADDING_TOP;
    /**
     * Read with getDimensionPixelOffset, so it holds a whole number of pixels despite its float
     * type.
     */
    protected final float MESSAGE_CORNERS_RADIUS;

    protected ViewGroup mMessageContainer;
    protected ViewGroup mMessageDateContainer;
    protected TextView mMessageDate;
    protected TextView mTime;
    protected View mRoot;
    protected ChatRecyclerAdapter.ChatMessagesListener mChatMessagesListener;
    /**
     * True when the holder was last bound at position 0. It is exposed as isLast and keeps that
     * row's time visible.
     */
    public boolean firstItem;

    public ChatMessageViewHolder(View rootView, @NonNull ChatRecyclerAdapter.ChatMessagesListener chatMessagesListener) {
        super(rootView);

        Context context = rootView.getContext();

        mChatMessagesListener = chatMessagesListener;

        INCOMING_MESSAGE_COLOR = MambaUiUtils.getAttributeColor(context, R.attr.refChatIncomingMessageBackgroundColor);
        OUTCOMING_MESSAGE_COLOR = MambaUiUtils.getAttributeColor(context, R.attr.refChatOutcomingMessageBackgroundColor);

        MESSAGE_PADDING_SMALL = context.getResources()
                .getDimensionPixelOffset(R.dimen.chat_message_padding_small);
        MESSAGE_PADDING_NORMAL = context.getResources()
                .getDimensionPixelOffset(R.dimen.chat_message_padding_normal);
        MESSAGE_PADDING_SIDE = context.getResources()
                .getDimensionPixelOffset(R.dimen.chat_message_padding_side);
        MESSAGE_PADDING_SIDE_BIG = context.getResources()
                .getDimensionPixelOffset(R.dimen.chat_message_padding_side_big);
        MESSAGE_PADDING_TOP = context.getResources()
                .getDimensionPixelOffset(R.dimen.chat_message_padding_top);
        MESSAGE_CORNERS_RADIUS = context.getResources()
                .getDimensionPixelOffset(R.dimen.chat_message_corners_radius);

        mRoot = rootView;
        mMessageContainer = (ViewGroup) mRoot.findViewById(R.id.chat_message_container);
        mTime = (TextView) mRoot.findViewById(R.id.chat_message_time);

        mMessageDateContainer = (ViewGroup) mRoot.findViewById(R.id.chat_message_date_container);
        mMessageDate = (TextView) mRoot.findViewById(R.id.chat_message_date);
    }

    public abstract BubbleDrawable createMessageBackground();

    /**
     * Starts from the subclass bubble. A quick message gets side 2 and no date header; otherwise
     * the header shows only when ChatUtils returns a non-empty delimiter. Every branch sets the
     * header's visibility, because a recycled holder keeps its previous state.
     */
    public void fillHolder(List<IMessage> items, int position) {
        IMessage item = items.get(position);

        BubbleDrawable bg = createMessageBackground();

        boolean isQuickMessage = ChatUtils.isQuickMessage(items, position);
        if (isQuickMessage) {
            bg.setSide(2);
            mMessageDateContainer.setVisibility(View.GONE);
        } else {
            String dateDelimiter = ChatUtils.getMessagesDateDelimiter(mRoot.getContext(),
                                                                        items, position);
            if (!TextUtils.isEmpty(dateDelimiter)) {
                mMessageDateContainer.setVisibility(View.VISIBLE);
                mMessageDate.setText(dateDelimiter);
            } else {
                mMessageDateContainer.setVisibility(View.GONE);
            }
        }

        // The drawable is built first and then dropped for stickers and for photo messages that
        // carry photos, so those rows get no bubble.
        if (!shouldHaveBackground(item)) {
            bg = null;
        }
        mMessageContainer.setBackgroundDrawable(bg);
        mTime.setText(ChatUtils.getDateTimeText(item.getTimeCreated(), "kk:mm"));
        // Reads firstItem, which inflate sets just before calling this method.
        mTime.setVisibility(firstItem || ChatRecyclerAdapter.showMessagesTime() ? View.VISIBLE : View.INVISIBLE);

        setMessagePadding(items, position);
    }

    /**
     * Builds a fresh frame from the factory on every bind. removeAllViews is needed because a
     * recycled holder still holds the previous message's frame, which would otherwise pile up.
     */
    public void inflate(List<IMessage> items, int position) {
        IMessage item = items.get(position);
        ChatMessageFrameHolder messageFrame = ChatMessageFrameHolderFactory.createFrameHolder(item, mChatMessagesListener);

        mMessageContainer.removeAllViews();
        mMessageContainer.addView(messageFrame.inflate(mMessageContainer));

        messageFrame.fill(mRoot.getContext(), item);

        firstItem = position == 0;
        fillHolder(items, position);
    }

    /**
     * Side padding is MESSAGE_PADDING_SIDE_BIG on both sides when the message has a bubble and 0
     * otherwise. The subclasses rely on this, since they test left > 0 && right > 0 to detect a
     * bubble. Top shrinks to MESSAGE_PADDING_SMALL for a quick message, and bottom shrinks when
     * the next message is quick.
     */
    public void setMessagePadding(List<IMessage> items, int position) {
        IMessage item = items.get(position);
        boolean shouldHaveBackground = shouldHaveBackground(item);

        int left = shouldHaveBackground ? MESSAGE_PADDING_SIDE_BIG : 0;
        int right = shouldHaveBackground ? MESSAGE_PADDING_SIDE_BIG : 0;

        boolean isQuickMessage = ChatUtils.isQuickMessage(items, position);
        int top = isQuickMessage ? MESSAGE_PADDING_SMALL : MESSAGE_PADDING_NORMAL;
        int bottom = ChatUtils.isNextMessageQuick(items, position) ?
                            MESSAGE_PADDING_SMALL : MESSAGE_PADDING_NORMAL;

        setPadding(left, top, right, bottom, isQuickMessage);
    }

    /**
     * Allign top of the view to top of the message
     * add space to the right to fit "bubble" tail
     */
    public void setPadding(int left, int top, int right, int bottom, boolean isQuickMessage) {
        // The root keeps its own left padding, and its right padding grows by 24 px for a quick
        // message; with MESSAGE_PADDING_SIDE 16 that gives 16 or 40. The container gets the given
        // sides with MESSAGE_PADDING_TOP above and below.
        int padding = isQuickMessage ? 24 : 0;
        mRoot.setPadding(mRoot.getPaddingLeft(), top,
                MESSAGE_PADDING_SIDE + padding, bottom);
        mMessageContainer.setPadding(left, MESSAGE_PADDING_TOP, right, MESSAGE_PADDING_TOP);
    }

    public void setShowTime(boolean value) {
        // The null check lets a layout without a time view pass through.
        if (mTime != null) {
            mTime.setVisibility(value?View.VISIBLE:View.INVISIBLE);
        }
    }

    /**
     * For ATTACHED_PHOTO the bubble is kept only when options exist and the photo list is null or
     * empty. Null options gives false, a non-empty list gives false, and a null or empty list
     * gives true. STICKER never gets a bubble, and every other type always does.
     */
    public boolean shouldHaveBackground(IMessage item) {
        if (item.getType() == IMessage.MessageType.ATTACHED_PHOTO) {
            return !(item.getOptions() == null ||
                    (item.getOptions().getPhotos() != null && !item.getOptions().getPhotos().isEmpty()));
        } else if (item.getType() == IMessage.MessageType.STICKER) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns firstItem, which is true only for the row last bound at position 0.
     */
    public boolean isLast() {
        return firstItem;
    }

    /**
     * The adapter calls this on every bind, so each call replaces the listener on the whole row.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mRoot.setOnClickListener(onClickListener);
    }
}
