/*
 * Shows a chat's messages in a RecyclerView, picking an incoming or outgoing holder per message
 * and supplying a progress-bar holder through createLoadingViewHolder. Each created message holder
 * is tracked through a weak reference, so a tap on any message can flip time-label visibility on
 * all live holders at once. The time flag is static, so every adapter instance shares it, and
 * holders read it while binding. The recipient profile is handed to incoming holders when they are
 * created, so setRecipient has to run before the first incoming row is built.
 */
package ru.lorrevio.client.v2.view.adapters.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.model.api.IProfile;
import ru.lorrevio.client.v2.view.adapters.BaseRecycleAdapter;
import ru.lorrevio.client.v2.view.adapters.chat.holder.ChatMessageIncomingViewHolder;
import ru.lorrevio.client.v2.view.adapters.chat.holder.ChatMessageOutcomingViewHolder;
import ru.lorrevio.client.v2.view.adapters.chat.holder.ChatMessageViewHolder;
import ru.lorrevio.client.v2.view.adapters.chat.holder.LoadingViewHolder;

public class ChatRecyclerAdapter extends BaseRecycleAdapter<IMessage, RecyclerView.ViewHolder> {

    /**
     * Receives user actions from the message holders and their content frames; the adapter only
     * passes it on when it creates holders.
     */
    public interface ChatMessagesListener {
        void onFillProfileClick();
        void onLinkClick();
        void onLoadPhotosClick();
        void onIncognitoAccessedButtonClick();
        void onSupportRateClick(int rate);
        void onChangeIncognitoAccess(boolean isIncognito);
        void onPhotoClick(IMessage message);
        void onImageAttachedClick(IMessage imageMessageItem, int position);
        void onUserAvatarClick();
        void onUserLocationClick(double latitude, double longitude);
    }

    public ChatMessagesListener messagesListener;
    public IProfile recipient;
    /**
     * Gains one entry for each created message holder and is pruned only in updateShowTime; weak
     * references let holders that RecyclerView drops be garbage collected.
     */
    public List<WeakReference<ChatMessageViewHolder>> holders = new ArrayList<WeakReference<ChatMessageViewHolder>>();
    /**
     * Static, so toggling it in one adapter also changes the starting state of new holders in
     * every other adapter.
     */
    public static boolean messagesTimeShown;

    public static void setShowTimeOf(ChatRecyclerAdapter holders, boolean value) {
        holders.updateShowTime(value);
    }

    public static boolean isMessagesTimeShown() {
        return messagesTimeShown;
    }

    public ChatRecyclerAdapter(@NonNull Context context, @NonNull List<IMessage> items,
                               @NonNull ChatMessagesListener messagesListener) {
        super(context, items);
        this.messagesListener = messagesListener;
    }

    /**
     * Builds a new list instead of removing entries in place, which avoids changing the list while
     * iterating over it.
     */
    public final void updateShowTime(boolean value) {
        // Drops references to holders that were already collected
        List<WeakReference<ChatMessageViewHolder>> updatedHolders = new ArrayList<WeakReference<ChatMessageViewHolder>>();
        for (WeakReference<ChatMessageViewHolder> holderRef : holders) {
            ChatMessageViewHolder holder = holderRef.get();
            if (holder != null) {
                // isLast is true for the holder last bound at position 0, so that row keeps its
                // time visible even when value is false.
                holder.setShowTime(holder.isLast() || value);
                updatedHolders.add(holderRef);
            }
        }
        holders = updatedHolders;
        // Stored after the loop so that holders created or bound later start from the new value.
        messagesTimeShown = value;
    }

    public static boolean showMessagesTime() {
        return messagesTimeShown;
    }

    public void setRecipient(IProfile recipient){
        this.recipient = recipient;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);

        // Base type 0 marks a normal item and is split into 2 for incoming and 3 for outgoing
        // messages, the values onCreateViewHolder switches on. Any other base type passes through
        // unchanged.
        if (type == 0) {
            IMessage item = mItems.get(position);
            if (item.isIncoming()) {
                return 2;
            } else {
                return 3;
            }
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder createLoadingViewHolder(ViewGroup parent) {
        View rootView = mInflater.inflate(R.layout.list_item_progressbar, parent, false);

        return new LoadingViewHolder(rootView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatMessageViewHolder holder = null;

        switch (viewType) {
            case 2: {
                View rootView = mInflater.inflate(R.layout.list_item_chat_incoming_base, parent, false);

                holder = new ChatMessageIncomingViewHolder(rootView, recipient, messagesListener);

                break;
            }

            case 3: {
                View rootView = mInflater.inflate(R.layout.list_item_chat_outcoming_base, parent, false);

                holder = new ChatMessageOutcomingViewHolder(rootView, messagesListener);

                break;
            }
        }

        if (holder != null) {
            // A new holder starts in line with the current shared time flag before it is tracked.
            holder.setShowTime(messagesTimeShown);
            holders.add(new WeakReference<ChatMessageViewHolder>(holder));
            return holder;
        } else {
            // View types other than 2 and 3 fall back to the base adapter.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading rows and other holder types are left untouched, and a null item at this position
        // is skipped.
        if (ChatMessageViewHolder.class.isInstance(holder)) {
            if (mItems.get(position) != null) {
                ChatMessageViewHolder chatHolder = (ChatMessageViewHolder) holder;
                chatHolder.inflate(mItems, position);

                // Set again on every bind, which replaces the listener left on a recycled root
                // view. A tap anywhere on a message flips the shared flag and updates every live
                // holder.
                chatHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setShowTimeOf(ChatRecyclerAdapter.this, !isMessagesTimeShown());
                    }
                });

            }
        }
    }
}
