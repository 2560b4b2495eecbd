/*
 * Shared base for message frames that show an icon next to a title and a message text. fill
 * applies the colors through the base class and then asks the subclass for an icon URL. An empty
 * URL falls back to setIcon; any other is loaded by Glide, with a placeholder on error. Subclasses
 * then call one of the setTexts overloads after super.fill to fill the two text views.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;

public abstract class ChatMessageIconWithTitleFrameHolder extends ChatMessageFrameHolder {

    protected TextView mMessageTextView;
    protected ImageView mIconImageView;
    protected TextView mTitleTextView;

    @Override
    public void fill(Context context, IMessage message) {
        super.fill(context, message);
        String iconUrl = getIconUrl(message);
        if (TextUtils.isEmpty(iconUrl)) {
            // Subclasses can override setIcon; by default it shows the placeholder drawable.
            setIcon(mIconImageView, message);
        }
        else {
            Glide.with(context)
                    .load(iconUrl)
                    .error(R.drawable.ic_list_no_photo)
                    .into(mIconImageView);
        }
    }

    public abstract String getIconUrl(IMessage message);

    public void setIcon(ImageView imageView, IMessage message) {
        imageView.setImageResource(R.drawable.ic_list_no_photo);
    }

    @Override
    public View inflate(ViewGroup parent) {
        View view = super.inflate(parent);
        mMessageTextView = (TextView) view.findViewById(R.id.chat_message);
        mIconImageView = (ImageView) view.findViewById(R.id.chat_message_icon);
        mTitleTextView = (TextView) view.findViewById(R.id.chat_message_title);

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_chat_icon_title;
    }

    @Override
    public void setColors(MessageColors colors, boolean isIncoming) {
        // The title uses the status color on incoming messages and the outgoing text color on
        // outgoing ones.
        mTitleTextView.setTextColor(isIncoming ? colors.statusTextColor : colors.outgoingTextColor);
        mMessageTextView.setTextColor(isIncoming ? colors.incomingTextColor : colors.outgoingTextColor);
    }

    /**
     * Empty or null text collapses the view with GONE. Otherwise the view is shown and filled
     * through setMessageText, which adds smiley spans.
     */
    public void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        }
        else {
            textView.setVisibility(View.VISIBLE);
            setMessageText(textView, text);
        }
    }

    public void setTexts(String title, String message) {
        setTextOrHide(mTitleTextView, title);
        setTextOrHide(mMessageTextView, message);
    }

    /**
     * Unlike the String overload, the message view is neither hidden when empty nor smiley-parsed.
     * LinkMovementMethod is set so ClickableSpans in the text respond to taps.
     */
    public void setTexts(String title, Spannable message) {
        setTextOrHide(mTitleTextView, title);
        mMessageTextView.setText(message);
        mMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
