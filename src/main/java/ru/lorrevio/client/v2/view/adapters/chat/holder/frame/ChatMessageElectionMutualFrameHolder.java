/*
 * Renders a mutual election-like message as text. Only when the options mark the involvement as
 * "out" does it append a line break and a tappable "know more" link that calls the listener's
 * onLinkClick. Both texts go through the base setMessageText, so smiley spans are applied to the
 * combined text as well. The TextView comes from the shared text layout in inflate, which must run
 * before fill.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;

public class ChatMessageElectionMutualFrameHolder extends ChatMessageFrameHolder {
    private ChatRecyclerAdapter.ChatMessagesListener listener;
    TextView messageView;

    public ChatMessageElectionMutualFrameHolder(ChatRecyclerAdapter.ChatMessagesListener listener) {
        this.listener = listener;
    }

    @Override
    public void fill(final Context context, final IMessage message) {
        super.fill(context, message);

        setMessageText(messageView, message.getMessage());

        // isEmpty runs first, so a null involvement returns before equals is reached. The match is
        // case-sensitive, so only exactly "out" gets the link.
        if (TextUtils.isEmpty(message.getOptions().getInvolvement())
                || !message.getOptions().getInvolvement().equals("out")) {
            return;
        }

        Spannable messageSpannable = new SpannableString(message.getMessage());
        SpannableString linkSpannable = new SpannableString(context.getString(R.string.know_more));
        // The span covers the whole link string; updateDrawState drops the underline and applies a
        // fixed color resource.
        linkSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.my_anketa_activated));
            }

            @Override
            public void onClick(View widget) {
                listener.onLinkClick();
            }
        }, 0, linkSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For the message "Hi" the result is "Hi", a line break, then the link text carrying the
        // clickable span.
        CharSequence spannableResult = TextUtils.concat(messageSpannable, "\n", linkSpannable);

        setMessageText(messageView, spannableResult);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View inflate(ViewGroup parent) {
        View view = super.inflate(parent);
        messageView = (TextView) view.findViewById(R.id.chat_message);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_chat_text;
    }

    @Override
    public void setColors(MessageColors colors, boolean isIncoming) {
        super.setColors(colors, isIncoming);
        messageView.setTextColor(isIncoming ? colors.incomingTextColor : colors.outgoingTextColor);
    }

}
