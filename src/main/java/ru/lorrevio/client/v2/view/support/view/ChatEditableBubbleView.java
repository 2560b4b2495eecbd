/*
 * Inflates an editable chat bubble with a message text, an edit button tinted with a translucent
 * color, and an error block made of a container, a message view and a reason view. Callers fill
 * the message through getMessageView and toggle the edit button. showError and hideError switch
 * the visibility of all three error views together. Click listeners go only to the edit button.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.lorrevio.client.R;
import ru.lorrevio.client.v2.view.support.utility.ThemeUtility;

public class ChatEditableBubbleView extends FrameLayout {
    protected static final String TAG = "ChatEditableBubbleView";
    protected ViewGroup mContainer;
    protected TextView mMessageView;
    protected ImageButton mEditButton;
    protected OnClickListener mClickListener;
    protected ViewGroup mErrorContainer;
    protected TextView mErrorMessageView;
    protected TextView mErrorReasonView;

    public ChatEditableBubbleView(Context context) {
        this(context, null);
    }

    public ChatEditableBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatEditableBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Hides the container and both text views but leaves their text in place for the next
     * showError.
     */
    public void hideError() {
        mErrorContainer.setVisibility(GONE);
        mErrorMessageView.setVisibility(GONE);
        mErrorReasonView.setVisibility(GONE);
    }

    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        final View child = inflater.inflate(R.layout.chat_bubble_message_editable, this, true);
        mContainer = (ViewGroup)child.findViewById(R.id.bubble_message_container);
        mMessageView = (TextView)child.findViewById(R.id.message);
        mEditButton = (ImageButton)child.findViewById(R.id.edit_button);

        mErrorContainer = (ViewGroup)child.findViewById(R.id.layout_message_error);
        mErrorMessageView = (TextView)child.findViewById(R.id.message_error);
        mErrorReasonView = (TextView)child.findViewById(R.id.message_error_reason);

        BubbleDrawable bubbleDrawable = new BubbleDrawable();
        bubbleDrawable.setSide(0);
        mContainer.setBackgroundDrawable(bubbleDrawable);

        // The edit icon is tinted with this color resource before any listener is attached.
        int color = getResources().getColor(R.color.MambaBlackTransparent40);
        ThemeUtility.themeImageView(mEditButton, color, R.drawable.ic_create_white_24dp);

        setOnClickListener(mClickListener);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
        // Only the edit button is clickable through this method; taps on the bubble body reach no
        // listener set here.
        mEditButton.setOnClickListener(listener);
    }

    public TextView getMessageView() {
        return mMessageView;
    }


    public TextView getErrorMessageView() {
        return mErrorMessageView;
    }

    public TextView getErrorReasonView() {
        return mErrorReasonView;
    }

    /**
     * true maps to VISIBLE and false to GONE, so a hidden button also gives up its layout space.
     */
    public void setEditButtonVisibility(boolean visibility) {
        int visibilityValue = visibility ? View.VISIBLE : View.GONE;
        mEditButton.setVisibility(visibilityValue);
    }

    /**
     * Text is set only on the message view, so "Timeout" becomes "Timeout. ". The reason view is
     * made visible, but its text must be set through getErrorReasonView.
     */
    public void showError(String reason) {
        mErrorContainer.setVisibility(VISIBLE);
        mErrorMessageView.setVisibility(VISIBLE);
        mErrorReasonView.setVisibility(VISIBLE);
        mErrorMessageView.setText(reason + ". ");
    }
}
