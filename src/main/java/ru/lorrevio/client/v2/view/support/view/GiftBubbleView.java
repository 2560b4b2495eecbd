/*
 * Builds a gift message bubble. It inflates a layout with a title, a description and a "know more"
 * text, then replaces whatever sits in the icon container with a GiftItem created in code. Callers
 * fill the texts through the getters and pass the gift to setGift, which forwards it to that
 * GiftItem. Click listeners also go to the GiftItem, not to the bubble.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ru.lorrevio.client.R;
import ru.lorrevio.client.model.Gift;

public class GiftBubbleView extends FrameLayout {
    protected static final String TAG = "GiftBubbleView";
    protected ViewGroup mContainer;
    protected ViewGroup mIconContainer;

    protected GiftItem mGiftItem;

    protected TextView mTitleView;
    protected TextView mDescriptionView;
    protected TextView mKnowMore;

    protected OnClickListener mClickListener;

    public GiftBubbleView(Context context) {
        this(context, null);
    }

    public GiftBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        final View child = inflater.inflate(R.layout.gift_bubble_message, this, true);
        mContainer = (ViewGroup)child.findViewById(R.id.bubble_message_container);
        mIconContainer = (ViewGroup)child.findViewById(R.id.icon_container);
        mTitleView = (TextView)child.findViewById(butterknife.R.id.title);
        mDescriptionView = (TextView)child.findViewById(com.wamba.client.R.id.description);
        mKnowMore = (TextView)child.findViewById(R.id.know_more);

        BubbleDrawable bubbleDrawable = new BubbleDrawable();
        bubbleDrawable.setSide(0);
        mContainer.setBackgroundDrawable(bubbleDrawable);

        // Must be created before the setOnClickListener call below, which uses mGiftItem without a
        // null check.
        mGiftItem = new GiftItem(context);
        // Clears any children the layout placed in the container so that only this GiftItem shows.
        mIconContainer.removeAllViews();
        mIconContainer.addView(mGiftItem);

        setOnClickListener(mClickListener);
    }

    public void setGift(@NonNull Gift gift) {
        // mGiftItem is set in init during construction, so this check only matters if init has not
        // run.
        if (mGiftItem != null) {
            mGiftItem.setGift(gift);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
        mGiftItem.setOnClickListener(listener);
    }

    public TextView getDescription() {
        return mDescriptionView;
    }

    public TextView getKnowMore() {
        return mKnowMore;
    }

    public TextView getTitle() {
        return mTitleView;
    }
}
