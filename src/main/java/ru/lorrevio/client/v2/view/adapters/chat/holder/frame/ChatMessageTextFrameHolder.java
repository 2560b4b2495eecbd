/*
 * Shows a plain text message. inflate finds the message TextView, fill passes the message text to
 * the base setMessageText, and setColors applies the base colors first and then picks the incoming
 * or outgoing text color.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;

public class ChatMessageTextFrameHolder extends ChatMessageFrameHolder {

    /**
     * Assigned in inflate, which must run before fill or setColors uses it.
     */
    protected TextView mMessageTextView;

    @Override
    public void fill(Context context, IMessage message) {
        super.fill(context, message);
        String messageText = message.getMessage();
        setMessageText(mMessageTextView, messageText);
    }

    @Override
    public View inflate(ViewGroup parentView) {
        View view = super.inflate(parentView);
        mMessageTextView = (TextView) view.findViewById(R.id.chat_message);
        return view;
    }

    @Override
    public void setColors(MessageColors colors, boolean incoming) {
        super.setColors(colors, incoming);
        // Incoming messages take incomingTextColor and outgoing ones take outgoingTextColor, both
        // read from the colors passed in.
        mMessageTextView.setTextColor(incoming ? colors.incomingTextColor : colors.outgoingTextColor);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_chat_text;
    }
}
