/*
 * Shows an empty-state bubble with a description and an optional circular button that is inflated
 * later, on demand. Until setButton runs there is no button, so setOnClickListener only stores the
 * listener. setButton inflates the given layout into the button container, tints the button with
 * the theme's activated control color and then hands it the listener.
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

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;
import ru.lorrevio.client.v2.view.support.utility.ThemeUtility;

public class EmptyBubbleView extends FrameLayout {
    protected static final String TAG = "EmptyBubbleView";
    protected ViewGroup mContainer;
    protected ViewGroup mButtonContainer;
    protected ImageButton mButton;
    protected TextView mDescriptionView;
    protected OnClickListener mClickListener;

    public EmptyBubbleView(Context context) {
        this(context, null);
    }

    public EmptyBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        final View child = inflater.inflate(R.layout.bubble_message_empty, this, true);
        mContainer = (ViewGroup)child.findViewById(R.id.bubble_message_container);
        mButtonContainer = (ViewGroup)child.findViewById(R.id.button_container);
        mDescriptionView = (TextView)child.findViewById(com.wamba.client.R.id.description);

        BubbleDrawable bubbleDrawable = new BubbleDrawable();
        bubbleDrawable.setSide(0);
        mContainer.setBackgroundDrawable(bubbleDrawable);

        // mButton and mClickListener are both null here, so this call only records null.
        setOnClickListener(mClickListener);
    }

    public void setButton(@LayoutRes int layoutResId, OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Each call appends another inflated layout to the container. mButton then points to the
        // first view with the circle_button id found under the container.
        View view = inflater.inflate(layoutResId, mButtonContainer, true);
        mButton = (ImageButton) view.findViewById(R.id.circle_button);

        int color = MambaUiUtils.getAttributeColor(view.getContext(), R.attr.colorControlActivated);

        ThemeUtility.themeImageView(mButton, color, R.drawable.ic_create_white_24dp);

        // The listener passed here replaces any listener set earlier and is attached to the button
        // just found.
        setOnClickListener(listener);
    }

    @Override public void setOnClickListener(android.view.View.OnClickListener listener) {
        mClickListener = listener;

        // Before setButton runs, the listener is only kept in mClickListener.
        if (mButton != null) {
            mButton.setOnClickListener(listener);
        }
    }

    public void setDescription(@StringRes int resourceId) {
        mDescriptionView.setText(resourceId);
    }
}
