/*
 * Shows the reply to an incognito request as a text message with one button. The button is visible
 * only on incoming messages whose options report approval, and tapping it calls the listener's
 * onIncognitoAccessedButtonClick.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;

public class ChatMessageIncognitoResponseFrameHolder extends ChatMessageTextFrameHolder {
    private ChatRecyclerAdapter.ChatMessagesListener listener;
    private Button responseButton;

    public ChatMessageIncognitoResponseFrameHolder(ChatRecyclerAdapter.ChatMessagesListener listener) {
        this.listener = listener;
    }

    @Override
    public void fill(Context context, IMessage message) {
        super.fill(context, message);

        // Any other case hides the button with GONE so it takes no space.
        if (message.isIncoming() && message.getOptions().isApproved()) {
            responseButton.setVisibility(View.VISIBLE);
            responseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onIncognitoAccessedButtonClick();
                }
            });
        } else {
            responseButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View inflate(ViewGroup parent) {
        View view = super.inflate(parent);
        // The button is looked up by the photos_button id in the incognito response layout.
        responseButton = (Button) view.findViewById(R.id.photos_button);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_chat_incognito_response;
    }
}
