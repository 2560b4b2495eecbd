/*
 * Shows an incognito access request as a text message with accept and decline buttons, using its
 * own layout in place of the text one. The buttons appear only on incoming messages whose options
 * ask for approval. Each button reports the choice to the listener through
 * onChangeIncognitoAccess.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;

public class ChatMessageIncognitoRequestFrameHolder extends ChatMessageTextFrameHolder {
    private ChatRecyclerAdapter.ChatMessagesListener listener;

    private Button acceptButton;
    private Button declineButton;

    public ChatMessageIncognitoRequestFrameHolder(ChatRecyclerAdapter.ChatMessagesListener listener) {
        this.listener = listener;
    }

    @Override
    public void fill(Context context, IMessage message) {
        super.fill(context, message);

        // Both conditions must hold; otherwise the else branch hides both buttons, so an outgoing
        // request never shows them.
        if (message.isIncoming() && message.getOptions().needApprove()) {
            acceptButton.setVisibility(View.VISIBLE);
            declineButton.setVisibility(View.VISIBLE);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // true for accept, false for decline.
                    listener.onChangeIncognitoAccess(true);
                }
            });
            declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChangeIncognitoAccess(false);
                }
            });

        } else {
            acceptButton.setVisibility(View.GONE);
            declineButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View inflate(ViewGroup parent) {
        View view = super.inflate(parent);
        // These ids must exist in the layout returned by getLayoutId.
        acceptButton = (Button) view.findViewById(R.id.button_accept);
        declineButton = (Button) view.findViewById(R.id.button_decline);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_chat_incognito_request;
    }
}
