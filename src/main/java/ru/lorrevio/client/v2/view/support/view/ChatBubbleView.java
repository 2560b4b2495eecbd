/*
 * Inflates a single-message chat bubble into itself, gives the inner container a BubbleDrawable
 * background on side 0, and exposes the text view so callers can fill in the message. Clicks go to
 * the inner container, not to this outer frame.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.lorrevio.client.R;

public class ChatBubbleView extends FrameLayout {
    protected static final String TAG = "ChatBubbleView";
    protected ViewGroup mContainer;
    protected TextView mMessageView;
    protected OnClickListener mClickListener;

    public ChatBubbleView(Context context) {
        this(context, null);
    }

    public ChatBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Because the layout is attached to this frame, the returned view is this frame itself, so
        // the lookups below search the inflated children.
        final View child = inflater.inflate(R.layout.chat_bubble_message, this, true);
        mContainer = (ViewGroup)child.findViewById(R.id.bubble_message_container);
        mMessageView = (TextView)child.findViewById(R.id.message);

        BubbleDrawable bubbleDrawable = new BubbleDrawable();
        bubbleDrawable.setSide(0);
        mContainer.setBackgroundDrawable(bubbleDrawable);

        // mClickListener is still null during construction, so this only sets a null listener on
        // the container.
        setOnClickListener(mClickListener);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is stored and forwarded so that the container, not the outer frame,
        // receives taps.
        mClickListener = listener;
        mContainer.setOnClickListener(listener);
    }

    public TextView getMessageView() {
        return mMessageView;
    }
}
