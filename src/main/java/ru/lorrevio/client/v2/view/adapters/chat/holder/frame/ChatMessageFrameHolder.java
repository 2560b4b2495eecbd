/*
 * Base for the views that draw one chat message body. A holder first builds its view with inflate
 * from the layout that getLayoutId returns, and fill then binds a message to it. fill builds a
 * fresh MessageColors from the context on every call and hands it to setColors with the message
 * direction. Subclasses that paint views in setColors therefore need inflate to have run first and
 * must call super.fill. setMessageText puts text on a TextView and adds smiley spans to it.
 */
package ru.lorrevio.client.v2.view.adapters.chat.holder.frame;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.api.IMessage;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.util.SmilesParser;

public abstract class ChatMessageFrameHolder {
    protected final String TAG = getClass().getSimpleName();

    protected MessageColors mColors;

    public void fill(Context context, IMessage message) {
        // A new color set on each fill call, kept in mColors for subclasses.
        mColors = new MessageColors(context);
        setColors(mColors, message.isIncoming());
    }

    public View inflate(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = getLayoutId();
        // attachToRoot is false, so the view comes back detached and the caller adds it to the
        // parent.
        View messageHolderView = inflater.inflate(layoutId, parent, false);
        return messageHolderView;
    }

    @LayoutRes
    public abstract int getLayoutId();

    public void setColors(MessageColors colors, boolean isIncoming) {
        // No-op by default; subclasses apply the colors to their views
    }

    /**
     * Colors for both directions plus the status text, each read from a theme attribute via
     * getAttributeColor when constructed. As an inner class it needs a holder instance.
     */
    public class MessageColors {
        public int outgoingTextColor;
        public int outgoingBackgroundColor;

        public int incomingTextColor;
        public int incomingBackgroundColor;

        public int statusTextColor;

        public MessageColors(Context context) {
            incomingBackgroundColor = MambaUiUtils.getAttributeColor(context, R.attr.refChatIncomingMessageBackgroundColor);
            incomingTextColor = MambaUiUtils.getAttributeColor(context, R.attr.refChatIncomingMessageTextColor);
            outgoingBackgroundColor = MambaUiUtils.getAttributeColor(context, R.attr.refChatOutcomingMessageBackgroundColor);
            outgoingTextColor = MambaUiUtils.getAttributeColor(context, R.attr.refChatOutcomingMessageTextColor);
            statusTextColor = MambaUiUtils.getAttributeColor(context, R.attr.refChatMessageStatusTextColor);
        }
    }

    public void setMessageText(TextView view, String message) {
        // A null view or empty text leaves the view unchanged, so it keeps whatever text it showed
        // before.
        if(view != null && !TextUtils.isEmpty(message)) {
            // BufferType.SPANNABLE makes getText return a Spannable, which the cast on the next
            // line relies on.
            view.setText(message, TextView.BufferType.SPANNABLE);
            Spannable smSpannable = (Spannable)view.getText();
            // Smiley spans are added to the view's own text, and the result is set back so the
            // view shows them.
            smSpannable = (Spannable) SmilesParser.getInstance().addSmileySpans(smSpannable, -1);
            view.setText(smSpannable);
        }
    }

    /**
     * Same steps for text that is already a CharSequence, such as the link text built by the
     * election holder.
     */
    public void setMessageText(TextView view, CharSequence message) {
        if(view != null && !TextUtils.isEmpty(message)) {
            view.setText(message, TextView.BufferType.SPANNABLE);
            Spannable smSpannable = (Spannable)view.getText();
            smSpannable = (Spannable) SmilesParser.getInstance().addSmileySpans(smSpannable, -1);
            view.setText(smSpannable);
        }
    }

}
