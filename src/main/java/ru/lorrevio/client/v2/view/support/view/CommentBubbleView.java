/*
 * Draws a comment bubble with a title and a description that can be flipped between an incoming
 * and an outgoing look. The constructor must run its steps in order. initResources loads the
 * colors that init uses for the title, and initLayoutParams then snapshots the inflated
 * container's padding and the sub-container's layout params to build mirrored outgoing copies.
 * setSide later swaps padding, sub-container params, description color and background between
 * those two stored sets.
 */
package ru.lorrevio.client.v2.view.support.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import ru.lorrevio.client.R;
import ru.lorrevio.client.util.MambaUiUtils;

public class CommentBubbleView extends FrameLayout {
    protected static final String TAG = "CommentBubbleView";

    protected ViewGroup mContainer;
    protected ViewGroup mSubContainer;
    protected TextView mTitleView;
    protected TextView mDescriptionView;
    protected OnClickListener mClickListener;

    /**
     * Applied only once, in init; setSide does not change the title color.
     */
    @ColorInt
    public int titleColor;

    @ColorInt
    public int incomingDescriptionColor;

    @ColorInt
    public int outgoingDescriptionColor;

    /**
     * Four values in start, top, end, bottom order, read from the inflated layout.
     */
    public int[] incomingPadding;
    public int[] outgoingPadding;
    public LayoutParams incomingLayoutParams;
    public LayoutParams outgoingLayoutParams;


    public CommentBubbleView(Context context) {
        this(context, null);
    }

    public CommentBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before init, which reads titleColor; otherwise titleColor would still be 0
        // when the title is colored.
        initResources(context);
        init(context);
        // Runs after init because it reads padding and params from views that init inflates.
        initLayoutParams();
    }

    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        final View child = inflater.inflate(R.layout.bubble_message_comment, this, true);
        mContainer = (ViewGroup) child.findViewById(R.id.bubble_message_container);
        mSubContainer = (ViewGroup)child.findViewById(R.id.sub_container);
        mTitleView = (TextView)child.findViewById(butterknife.R.id.title);
        mDescriptionView = (TextView)child.findViewById(com.wamba.client.R.id.description);

        BubbleDrawable bubbleDrawable = new BubbleDrawable();
        bubbleDrawable.setSide(0);
        mContainer.setBackgroundDrawable(bubbleDrawable);

        // default state is incoming bubble
        mTitleView.setTextColor(titleColor);

        setOnClickListener(mClickListener);
    }

    public void initLayoutParams() {
        // Outgoing mirrors incoming by swapping start and end. With start 16 and end 8 in the
        // layout, outgoing padding becomes start 8 and end 16, while top and bottom stay equal.
        incomingPadding = new int[] { getPaddingStart(mContainer), mContainer.getPaddingTop(),
                getPaddingEnd(mContainer), mContainer.getPaddingBottom() };

        outgoingPadding = new int[] { getPaddingEnd(mContainer), mContainer.getPaddingTop(),
                getPaddingStart(mContainer), mContainer.getPaddingBottom() };

        // The cast requires the sub-container's params to be FrameLayout params. The layout's own
        // object is kept, so setSide(0) puts back that same instance.
        incomingLayoutParams = (LayoutParams)mSubContainer.getLayoutParams();

        // Built fresh with full width and wrapped height. Only its start and end margins are
        // copied, crosswise, from the incoming params; its other margins stay zero.
        outgoingLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        outgoingLayoutParams.setMarginStart(incomingLayoutParams.getMarginEnd());
        outgoingLayoutParams.setMarginEnd(incomingLayoutParams.getMarginStart());
    }

    public void initResources(Context context) {
        Resources resources = context.getResources();

        titleColor = resources.getColor(R.color.text_primary_dark);
        incomingDescriptionColor = resources.getColor(R.color.text_description_dark);

        outgoingDescriptionColor = resources.getColor(R.color.text_white);
    }

    /**
     * Only the inner container receives taps.
     */
    @Override public void setOnClickListener(android.view.View.OnClickListener listener) {
        mClickListener = listener;
        mContainer.setOnClickListener(listener);
    }

    public static int getPaddingStart(View view) {
        return view.getPaddingStart();
    }

    public static int getPaddingEnd(View view) {
        return view.getPaddingEnd();
    }

    /**
     * Set bubble side: 0 for incoming, 1 for outgoing
     */
    public void setSide(int side) {
        // Stays -1 for side 0 and for any unknown side; only side 1 reads a color from a theme
        // attribute.
        int backgroundColor = -1;

        // An unknown side leaves padding, layout params and text color unchanged but still
        // replaces the background. Array indices follow setPaddingRelative's start, top, end,
        // bottom order.
        switch (side) {
            case 0:
                mContainer.setPaddingRelative(
                        incomingPadding[0], incomingPadding[1], incomingPadding[2], incomingPadding[3]);
                mSubContainer.setLayoutParams(incomingLayoutParams);
                mDescriptionView.setTextColor(incomingDescriptionColor);
                break;
            case 1:
                mContainer.setPaddingRelative(
                        outgoingPadding[0], outgoingPadding[1], outgoingPadding[2], outgoingPadding[3]);
                mSubContainer.setLayoutParams(outgoingLayoutParams);
                mDescriptionView.setTextColor(outgoingDescriptionColor);
                backgroundColor = MambaUiUtils.getAttributeColor(getContext(), R.attr.refSelfMessageBlobBackgroundColor);
                break;
        }

        // A new drawable is made on every call, so each setSide replaces the previous background.
        BubbleDrawable bubbleDrawable = new BubbleDrawable(backgroundColor);
        bubbleDrawable.setSide(side);
        mContainer.setBackgroundDrawable(bubbleDrawable);
    }

    public TextView getDescription() {
        return mDescriptionView;
    }

    public TextView getTitle() {
        return mTitleView;
    }
}
