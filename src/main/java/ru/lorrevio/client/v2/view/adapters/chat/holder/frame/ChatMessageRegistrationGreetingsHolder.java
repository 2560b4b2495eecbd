/*
 * Renders a greeting message whose text holds two tappable phrases, one for loading photos and one
 * for filling the profile, each forwarding its tap to the adapter's listener. inflate must run
 * before fill, because it looks up the TextView that fill writes into. fill formats the greeting
 * resource with both phrases, finds where each phrase lands in the result, and wraps that range in
 * a ClickableSpan.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.v2.view.adapters.chat.ChatRecyclerAdapter;

public class ChatMessageRegistrationGreetingsHolder extends ChatMessageFrameHolder {

    /**
     * Set by inflate and null until then.
     */
    protected TextView mMessageTextView;

    @Override
    public void fill(final Context context, IMessage message) {
        super.fill(context, message);

        String buttonStartOnline = context.getString(R.string.load_photos);
        String buttonEndOnline = context.getString(R.string.fill_profile);

        // greetings_message is a format string that takes the two phrases as arguments, so both
        // appear word for word in messageText.
        String messageText = context.getString(R.string.greetings_message, buttonStartOnline, buttonEndOnline);

        Spannable spannable = new SpannableString(messageText);

        // indexOf returns the first occurrence, or -1 if a phrase is absent, and setSpan does not
        // accept -1; for example, a phrase of 11 characters found at index 4 gets a span covering
        // 4 to 15.
        int startIndexS = messageText.indexOf(buttonStartOnline);
        int startIndexE = messageText.indexOf(buttonEndOnline);

        ClickableSpan startOnline = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The listener field is read when the span is tapped, not when the message is
                // bound.
                listener.onLoadPhotosClick();
            }
        };
        ClickableSpan endOnline = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onFillProfileClick();
            }
        };

        // The end offset is exclusive, so start plus length covers exactly the phrase.
        spannable.setSpan(startOnline, startIndexS, startIndexS + buttonStartOnline.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(endOnline, startIndexE, startIndexE + buttonEndOnline.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mMessageTextView.setText(spannable);

        // Without LinkMovementMethod the spans are drawn but taps never reach their onClick.
        mMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that would otherwise be drawn over a span
        // while it is pressed.
        mMessageTextView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public View inflate(ViewGroup parentView) {
        View view = super.inflate(parentView);
        mMessageTextView = (TextView) view.findViewById(R.id.chat_message);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_list_item_chat_greetings;
    }

    public ChatRecyclerAdapter.ChatMessagesListener listener;

    public ChatMessageRegistrationGreetingsHolder(ChatRecyclerAdapter.ChatMessagesListener listener) {
        this.listener = listener;
    }
}
